/*
 * Sorts an array of app storage directories into storage roots and appends them to a buffer shared
 * with the caller. The first entry becomes an ExternalStorageDir and each later entry a
 * FileStorageDir, but only when the locator reports that directory mounted.
 */
package app.storage3;

import scala.collection.mutable.Buffer;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

import java.io.File;
import java.io.Serializable;

import scala.Predef$;

public final class DirScanAction
        extends
            AbstractFunction1
        implements
            Serializable {
    /**
     * Filled in place by the mapper classes, and StorageLocator reads it after the scan.
     */
    public final Buffer dirs;

    private final StorageLocator locator;

    public StorageLocator getLocator() {
        return this.locator;
    }

    @Override
    public final Object apply(Object v1) {
        // Entry point when this is used as a Scala function over an Option of the array; the Unit
        // result is ignored.
        this.scan((File[]) v1);
        return BoxedUnit.UNIT;
    }

    // The first directory is the primary external storage, the rest are secondary volumes.
    public final void scan(File[] files) {
        Predef$ predef = Predef$.MODULE$;

        // take(1) on an empty array yields nothing, so no external entry is added. Null entries
        // are dropped because isMounted returns false for null.
        predef.refArrayOps((Object[]) Predef$.MODULE$.refArrayOps(
            (Object[]) Predef$.MODULE$.refArrayOps(files)
                .take(1))
            .filter(new MountedFirstFilter(this)))
            .foreach((scala.Function1) new FirstDirMapper(this));

        // This pass runs after the first one, so the later volumes always follow the primary entry
        // in the buffer.
        predef.refArrayOps((Object[]) Predef$.MODULE$.refArrayOps(
            (Object[]) Predef$.MODULE$.refArrayOps(files)
                .drop(1))
            .filter(new MountedRestFilter(this)))
            .foreach((scala.Function1) new RestDirMapper(this));
    }

    public DirScanAction(StorageLocator locator, Buffer dirs) {
        this.dirs = dirs;
        this.locator = locator;
    }
}
