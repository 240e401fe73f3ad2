/*
 * Option callback that attaches a PagerLockPrefs as a preference listener and then refreshes it,
 * so the pager matches the current stored value straight away.
 */
package app.storage3;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class RegisterListenerAction
        extends
            AbstractFunction1
        implements
            Serializable {
    public final Object apply(Object v1) {
        this.registerAndRefresh((PagerLockPrefs) v1);
        return BoxedUnit.UNIT;
    }

    public final void registerAndRefresh(PagerLockPrefs prefs) {
        prefs.register();
        prefs.refresh();
    }
}
