package app.storage3;

import mutable.Buffer;

import runtime.Function;

import java.io.File;
import java.io.Serializable;

/**
 * Wraps the first mounted external directory as the primary storage root and appends it.
 */
public final class FirstDirMapper
        extends
            Function<File, Buffer<StorageRoot>>
        implements
            Serializable {
    @Override
    public final Buffer<StorageRoot> apply(File file) {
        DirScanAction scan = this.action;
        return scan.dirs.append(
            scan.getLocator().new ExternalStorageDir(file));
    }

    private final DirScanAction action;

    public FirstDirMapper(DirScanAction action) {
        this.action = action;
    }
}
