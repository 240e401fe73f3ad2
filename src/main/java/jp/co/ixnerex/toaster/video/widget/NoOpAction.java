/*
 * Ready callback that does nothing: apply calls applyNoOp, which calls the empty apply$mcV$sp, and
 * then returns BoxedUnit.UNIT.
 */
package jp.co.ixnerex.toaster.video.widget;

import java.io.Serializable;

public final class NoOpAction extends scala.runtime.AbstractFunction0 implements Serializable {
    public NoOpAction(MediaControllerHost host) { }

    @Override
    public final Object apply() {
        applyNoOp();
        return scala.runtime.BoxedUnit.UNIT;
    }

    public final void applyNoOp() {
        apply$mcV$sp();
    }

    @Override
    public void apply$mcV$sp() { }
}
