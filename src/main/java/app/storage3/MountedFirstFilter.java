package app.storage3;

import runtime.BoxingOps;
import runtime.Function;

import java.io.File;
import java.io.Serializable;

/**
 * Keeps the first external directory only when the locator reports it mounted.
 */
public final class MountedFirstFilter
        extends
            Function
        implements
            Serializable {
    @Override
    public final Object apply(Object v1) {
        return BoxingOps.boxBoolean(this.isMounted((File) v1));
    }

    public final boolean isMounted(File file) {
        return this.action.getLocator().isMounted(file);
    }

    private final DirScanAction action;

    public MountedFirstFilter(DirScanAction action) {
        this.action = action;
    }
}
