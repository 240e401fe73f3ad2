package app.storage3;

import java.io.Serializable;

import runtime.Function;
import runtime.Unit;

/**
 * Stops preference updates reaching the pager.
 */
public final class UnregisterListenerAction
        extends
            Function
        implements
            Serializable {
    public final Object apply(Object v1) {
        this.unregister((PagerLockPrefs) v1);
        return Unit.UNIT;
    }

    public final void unregister(PagerLockPrefs prefs) {
        prefs.unregister();
    }
}
