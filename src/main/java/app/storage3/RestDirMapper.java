/*
 * For each file, appends a FileStorageDir built on the locator to the scan's shared buffer.
 * DirScanAction applies it to the mounted directories after the first, and building each one
 * resolves its data directory at once.
 */
package app.storage3;

import scala.collection.mutable.Buffer;

import scala.runtime.AbstractFunction1;

import java.io.File;
import java.io.Serializable;

public final class RestDirMapper
        extends
            AbstractFunction1<File, Buffer<StorageRoot>>
        implements
            Serializable {
    @Override
    public final Buffer<StorageRoot> apply(File file) {
        DirScanAction scan = this.action;
        return (Buffer<StorageRoot>) ((scala.collection.generic.Growable) scan.dirs).$plus$eq(
            scan.getLocator().new FileStorageDir(file));
    }

    private final DirScanAction action;

    public RestDirMapper(DirScanAction action) {
        this.action = action;
    }
}
