/*
 * Adapts a no-argument function into a one-argument function over a View, so that a plain action
 * can be used where a click callback taking the clicked view is expected.
 */
package app.ui2;

import android.view.View;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

import scala.Function0;

public final class ClickAction extends AbstractFunction1 implements Serializable {
    
    private final Function0 action;

    public ClickAction(Function0 action) {
        
        this.action = action;
    }

    @Override
    public final Object apply(Object value) {
        // The argument must be a View or this cast throws ClassCastException, even though the view
        // is then ignored.
        invoke((View) value);
        return BoxedUnit.UNIT;
    }

    public final void invoke(View ignored) {
        // Calls the wrapped action through its unit-returning specialized entry point, so no
        // result value is produced or boxed.
        action.apply$mcV$sp();
    }
}
