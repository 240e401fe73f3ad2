/*
 * Zero-argument function used as a click action; each call starts the player for the
 * DetailsSubject it holds.
 */
package app.storage2;

import java.io.Serializable;

import scala.runtime.BoxedUnit;
import scala.runtime.AbstractFunction0;

public final class StartPlayerCallback extends AbstractFunction0 implements Serializable {

    private final DetailsSubject subject;

    public StartPlayerCallback(DetailsSubject subject) {
        this.subject = subject;
    }

    @Override
    public void apply$mcV$sp() {
        subject.startPlayerActivity();
    }

    @Override
    public final Object apply() {
        // Both entry points end in apply$mcV$sp, so the generic and unit-returning forms call
        // startPlayerActivity once.
        this.applyUnit();
        return BoxedUnit.UNIT;
    }

    public final void applyUnit() {
        apply$mcV$sp();
    }
}
