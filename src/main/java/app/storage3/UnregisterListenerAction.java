/*
 * Option callback that detaches a PagerLockPrefs from preference change notifications;
 * PrefsListenerRegistry.unregisterAll applies it to a holder's prefs. Unlike the register action,
 * no refresh follows.
 */
package app.storage3;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class UnregisterListenerAction
        extends
            AbstractFunction1
        implements
            Serializable {
    public final Object apply(Object v1) {
        this.unregister((PagerLockPrefs) v1);
        return BoxedUnit.UNIT;
    }

    public final void unregister(PagerLockPrefs prefs) {
        prefs.unregister();
    }
}
