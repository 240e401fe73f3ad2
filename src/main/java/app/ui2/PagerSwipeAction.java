/*
 * Runs for a touched pager. It asks the owning PagerSwipeListener to classify the captured touch
 * event and, when a decision comes back, hands it to ParentInterceptAction, which reads the public
 * view field to reach the view's parent.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class PagerSwipeAction extends AbstractFunction1 implements Serializable {
    public final View view;
    private final PagerSwipeListener outer;

    private final MotionEvent event;

    public PagerSwipeAction(PagerSwipeListener outer, View view, MotionEvent event) {
        
        this.outer = outer;

        this.view = view;
        this.event = event;
    }

    @Override
    public final Object apply(Object value) {
        // The pager argument is only cast; the event and view used by handle were captured at
        // construction.
        handle((ViewPager) value);
        return BoxedUnit.UNIT;
    }

    public final void handle(ViewPager pager) {
        outer.handleTouch(event).foreach(new ParentInterceptAction(this));
    }
}
