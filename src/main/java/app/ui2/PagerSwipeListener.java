package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;

import n5.k0_2;

import p5.l_2;
import p5.x_2;

import y4.a1_2;
import y4.b1_2;
import y4.y0_2;
import y4.z1_2;

/**
 * Tracks the raw X of the last down event, so one instance should serve one gesture stream at a
 * time.
 */
public class PagerSwipeListener implements View.OnTouchListener {
    
    private final int slop;
    private float downX;

    public PagerSwipeListener(int slop) {
        
        this.slop = slop;
    }

    /**
     * True only when the pager's adapter reports more than one page.
     */
    public boolean hasMultiplePages(ViewPager pager) {
        final class PageCountFunction extends l_2 implements Serializable {
            public PageCountFunction(PagerSwipeListener outer) {
            }

            @Override
            public final Object apply_2(Object value) {
                return x_2.a(test((PagerAdapter) value));
            }

            public final boolean test(PagerAdapter adapter) {
                return adapter.getCount() > 1;
            }
        }
        return b1_2.MODULE$.a(pager.getAdapter()).exists(new PageCountFunction(this));
    }

    // A present true means the parent must not intercept the gesture, false releases it; nothing means no change.
    public a1_2<Object> handleTouch(MotionEvent event) {
        a1_2<Object> none;
        switch (MotionEventCompat.a(event)) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gesture end or cancel clears the stored position and releases the parent.
                setDownX(0);
                
                none = new z1_2<>(x_2.a(false));
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moved left of the down point; down at 300 and now at
                // 260 gives 40.
                float dx = getDownX() - event.getRawX();

                // The check is strict, so a value equal to slop leaves the parent unchanged.
                if (slop < k0_2.MODULE$.a(dx)) {
                    
                    none = new z1_2<>(x_2.a(true));
                } else {
                    
                    none = (a1_2<Object>) (a1_2) y0_2.MODULE$;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                // Raw screen X is stored so the distance stays valid even if the view itself moves
                // while scrolling.
                setDownX(event.getRawX());
                
                // Claims the gesture on down so the parent cannot take it before the slop is
                // measured.
                none = new z1_2<>(x_2.a(true));

                break;

            default:
                // Other actions, such as extra pointers going down or up, leave the parent
                // unchanged.
                none = (a1_2<Object>) (a1_2) y0_2.MODULE$;
                break;
        }

        return none;
    }

    public float getDownX() {
        return downX;
    }

    public void setDownX(float x) {
        this.downX = x;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final class NeverMatch extends l_2 implements Serializable {
            public NeverMatch(PagerSwipeListener outer) {
            }

            @Override
            public final Object apply_2(Object value) {
                return x_2.a(test((ViewPager) value));
            }

            public final boolean test(ViewPager ignored) {
                return false;
            }
        }
        final class MultiplePagesCheck extends l_2 implements Serializable {
            public MultiplePagesCheck() {
            }

            @Override
            public final Object apply_2(Object value) {
                return x_2.a(test((ViewPager) value));
            }

            public final boolean test(ViewPager pager) {
                return PagerSwipeListener.this.hasMultiplePages(pager);
            }
        }

        // Only a touched pager with several pages tells its parent whether to intercept.
        v3.d_2.MODULE$.a(view).a(o5.e_2.MODULE$.r(ViewPager.class), v3.b_2.MODULE$.a())
                .w(new NeverMatch(this)).e(new MultiplePagesCheck()).b(new PagerSwipeAction(this, view, event));

        // Returns false so the view still handles the touch itself; this listener only adjusts the
        // parent.
        return false;
    }
}
