package app.ui2;

import android.view.View;

import p5.w_2;

import y4.g0_2;
import y4.q_2;

public final class ClickHandlers {
    public static  ClickHandlers MODULE$;

    static {
        // Constructing the instance in the static block assigns MODULE$ through the private
        // constructor.
        new ClickHandlers();
    }

    private ClickHandlers() {
        MODULE$ = this;
    }

    /**
     * The clicked view is dropped; the wrapped action takes no argument.
     */
    public View.OnClickListener clickListenerFromAction(q_2<w_2> action) {
        return clickListenerFromViewAction(new ClickAction(action));
    }

    public View.OnClickListener clickListenerFromViewAction(g0_2<View, w_2> action) {
        return new FunctionClickListener(action);
    }
}
