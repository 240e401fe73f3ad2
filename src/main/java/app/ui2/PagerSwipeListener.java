/*
 * Touch listener that keeps a horizontal swipe on a ViewPager from being taken over by the pager's
 * parent. onTouch narrows the touched view to a ViewPager with more than one page and runs a
 * PagerSwipeAction for it. That action calls handleTouch, and ParentInterceptAction forwards the
 * optional boolean result to the parent's requestDisallowInterceptTouchEvent. The only mutable
 * state is downX, which is written on down, read on move and reset on up or cancel.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;

import scala.math.package$;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import scala.Option;
import scala.Option$;
import scala.None$;
import scala.Some;

public class PagerSwipeListener implements View.OnTouchListener {
    
    /**
     * Minimum horizontal travel in pixels before a move counts as a swipe; the comparison is
     * strict, so a move of exactly slop does not count.
     */
    private final int slop;
    /**
     * Raw screen X of the current gesture's down event, reset to 0 once the gesture ends.
     */
    private float downX;

    public PagerSwipeListener(int slop) {
        
        this.slop = slop;
    }

    public boolean hasMultiplePages(ViewPager pager) {
        final class PageCountFunction extends AbstractFunction1 implements Serializable {
            public PageCountFunction(PagerSwipeListener outer) {
            }

            @Override
            public final Object apply(Object value) {
                return BoxesRunTime.boxToBoolean(test((PagerAdapter) value));
            }

            public final boolean test(PagerAdapter adapter) {
                return adapter.getCount() > 1;
            }
        }
        // Wrapping the adapter in Option turns a null adapter into false, so a pager without an
        // adapter never counts as having several pages.
        return Option$.MODULE$.apply(pager.getAdapter()).exists(new PageCountFunction(this));
    }

    // A present true means the parent must not intercept the gesture, false releases it; nothing means no change.
    public Option<Object> handleTouch(MotionEvent event) {
        Option<Object> none;
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing downX ends the gesture, and the false result lets the parent intercept
                // touches again.
                setDownX(0);
                
                none = new Some<>(BoxesRunTime.boxToBoolean(false));
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are relative to the screen rather than to the view. Example:
                // down at 300 and a move to 250 give dx 50, which with slop 16 yields true.
                float dx = getDownX() - event.getRawX();

                // The absolute value makes swipes in either direction count. A small move, such as
                // dx -10 with slop 16, returns nothing and leaves the earlier request in place.
                if (slop < package$.MODULE$.abs(dx)) {
                    
                    none = new Some<>(BoxesRunTime.boxToBoolean(true));
                } else {
                    
                    none = (Option<Object>) (Option) None$.MODULE$;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                // The gesture is claimed on down, before any movement is known, so the parent is
                // asked not to intercept from the first event on.
                setDownX(event.getRawX());
                
                none = new Some<>(BoxesRunTime.boxToBoolean(true));

                break;

            default:
                // Extra-pointer downs and ups, as well as any other masked action, leave the
                // parent's intercept state unchanged.
                none = (Option<Object>) (Option) None$.MODULE$;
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
        // Accepts every pager, so only the following filter narrows the selection.
        final class NeverMatch extends AbstractFunction1 implements Serializable {
            public NeverMatch(PagerSwipeListener outer) {
            }

            @Override
            public final Object apply(Object value) {
                return BoxesRunTime.boxToBoolean(test((ViewPager) value));
            }

            public final boolean test(ViewPager ignored) {
                return true;
            }
        }
        final class MultiplePagesCheck extends AbstractFunction1 implements Serializable {
            public MultiplePagesCheck() {
            }

            @Override
            public final Object apply(Object value) {
                return BoxesRunTime.boxToBoolean(test((ViewPager) value));
            }

            public final boolean test(ViewPager pager) {
                return PagerSwipeListener.this.hasMultiplePages(pager);
            }
        }

        // Only a touched pager with several pages tells its parent whether to intercept.
        binding.ViewBinder.MODULE$.of(view).as(scala.reflect.ClassTag$.MODULE$.apply(ViewPager.class), binding.ViewSource.MODULE$)
                .withFilter(new NeverMatch(this)).withFilter(new MultiplePagesCheck()).foreach(new PagerSwipeAction(this, view, event));

        // Returning false leaves the event unconsumed, so the pager still receives it and scrolls
        // as usual.
        return false;
    }
}
