/*
 * Applies one intercept decision from handleTouch. The unboxed boolean is passed to
 * requestDisallowInterceptTouchEvent on the parent of the view held by the enclosing
 * PagerSwipeAction: true stops the parent from intercepting, and false lets it take the gesture.
 */
package app.ui2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class ParentInterceptAction extends AbstractFunction1 implements Serializable {
    private final PagerSwipeAction outer;

    public ParentInterceptAction(PagerSwipeAction outer) {
        this.outer = outer;
    }

    @Override
    public final Object apply(Object value) {
        setDisallowIntercept(BoxesRunTime.unboxToBoolean(value));
        return BoxedUnit.UNIT;
    }

    public final void setDisallowIntercept(boolean disallow) {
        outer.view.getParent().requestDisallowInterceptTouchEvent(disallow);
    }
}
