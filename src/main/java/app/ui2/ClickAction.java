package app.ui2;

import android.view.View;

import java.io.Serializable;

import p5.l_2;
import p5.w_2;

import y4.q_2;

public final class ClickAction extends l_2 implements Serializable {
    
    private final q_2 action;

    public ClickAction(q_2 action) {
        
        this.action = action;
    }

    @Override
    public final Object apply_2(Object value) {
        // The value must be a View or the cast throws; the view itself is never passed on.
        invoke((View) value);
        return w_2.b;
    }

    public final void invoke(View ignored) {
        action.apply$mcV$sp();
    }
}
