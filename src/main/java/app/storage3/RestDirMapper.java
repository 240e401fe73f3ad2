package app.storage3;

import mutable.Buffer;

import runtime.Function;

import java.io.File;
import java.io.Serializable;

/**
 * Wraps each mounted secondary directory as a fallback storage root and appends it.
 */
public final class RestDirMapper
        extends
            Function<File, Buffer<StorageRoot>>
        implements
            Serializable {
    @Override
    public final Buffer<StorageRoot> apply(File file) {
        DirScanAction scan = this.action;
        return scan.dirs.append(
            scan.getLocator().new FileStorageDir(file));
    }

    private final DirScanAction action;

    public RestDirMapper(DirScanAction action) {
        this.action = action;
    }
}
