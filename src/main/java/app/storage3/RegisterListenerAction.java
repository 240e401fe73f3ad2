package app.storage3;

import java.io.Serializable;

import runtime.Function;
import runtime.Unit;

/**
 * Registers first and then refreshes, so a change made while unregistered is still applied.
 */
public final class RegisterListenerAction
        extends
            Function
        implements
            Serializable {
    public final Object apply(Object v1) {
        this.registerAndRefresh((PagerLockPrefs) v1);
        return Unit.UNIT;
    }

    public final void registerAndRefresh(PagerLockPrefs prefs) {
        prefs.register();
        prefs.refresh();
    }
}
