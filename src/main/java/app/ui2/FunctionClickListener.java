package app.ui2;

import android.view.View;

import y4.g0_2;

public final class FunctionClickListener implements View.OnClickListener {
    
    private final g0_2 action;

    public FunctionClickListener(g0_2 action) {
        
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Passes the clicked view to the action; any result is discarded.
        action.apply_2(v);
    }
}
