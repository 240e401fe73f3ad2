package app.ui2;

import java.io.Serializable;

import p5.l_2;
import p5.w_2;
import p5.x_2;

public final class ParentInterceptAction extends l_2 implements Serializable {
    private final PagerSwipeAction outer;

    public ParentInterceptAction(PagerSwipeAction outer) {
        this.outer = outer;
    }

    @Override
    public final Object apply_2(Object value) {
        setDisallowIntercept(x_2.t(value));
        return w_2.b;
    }

    public final void setDisallowIntercept(boolean disallow) {
        // Asks the touched view's parent; a view without a parent makes this call throw.
        outer.view.getParent().requestDisallowInterceptTouchEvent(disallow);
    }
}
