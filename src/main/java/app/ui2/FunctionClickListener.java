/*
 * Bridges Android click callbacks to a function: each click passes the clicked view to the stored
 * function and discards its result.
 */
package app.ui2;

import android.view.View;

import scala.Function1;

public final class FunctionClickListener implements View.OnClickListener {
    
    private final Function1 action;

    public FunctionClickListener(Function1 action) {
        
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.apply(v);
    }
}
