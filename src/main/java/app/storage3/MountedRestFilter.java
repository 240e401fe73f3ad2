/*
 * Predicate that DirScanAction applies to every directory after the first. It uses the same
 * locator check as the first-entry filter, so the directory must be mounted or mounted read-only.
 */
package app.storage3;

import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;

import java.io.File;
import java.io.Serializable;

public final class MountedRestFilter
        extends
            AbstractFunction1
        implements
            Serializable {
    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(this.isMounted((File) v1));
    }

    public final boolean isMounted(File file) {
        return this.action.getLocator().isMounted(file);
    }

    private final DirScanAction action;

    public MountedRestFilter(DirScanAction action) {
        this.action = action;
    }
}
