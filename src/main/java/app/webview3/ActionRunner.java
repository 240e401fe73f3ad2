package app.webview3;

import java.io.Serializable;

import p5.l_2;
import p5.w_2;
import y4.q_2;

/**
 * Runs an action handed out by ReleasableAction.
 */
public final class ActionRunner extends l_2 implements Serializable {
    public ActionRunner(ReleasableAction outer) {
    }

    public final void runAction(q_2<w_2> action) {
        action.apply$mcV$sp();
    }

    @Override
    public final Object apply_2(Object a) {
        runAction((q_2) a);
        return w_2.b;
    }
}
