/*
 * Singleton factory that turns functions into Android click listeners. A no-argument action is
 * first wrapped in a ClickAction, so both paths end in a FunctionClickListener that passes the
 * clicked view to the function.
 */
package app.ui2;

import android.view.View;

import scala.runtime.BoxedUnit;

import scala.Function1;
import scala.Function0;

public final class ClickHandlers {
    public static  ClickHandlers MODULE$;

    static {
        // Constructing the single instance assigns it to MODULE$ while the class is being
        // initialized.
        new ClickHandlers();
    }

    private ClickHandlers() {
        MODULE$ = this;
    }

    public View.OnClickListener clickListenerFromAction(Function0<BoxedUnit> action) {
        return clickListenerFromViewAction(new ClickAction(action));
    }

    public View.OnClickListener clickListenerFromViewAction(Function1<View, BoxedUnit> action) {
        return new FunctionClickListener(action);
    }
}
