/*
 * Maps a root directory to a DirProp for the app's video folder on that root. The entry is hidden
 * for fallback storage directories and plain for all others.
 */
package app.storage3;


import java.io.File;
import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.Predef;
import scala.Predef$;

public final class PathEntryMapper
        extends
            AbstractFunction1<File, DirProp>
        implements
            Serializable {
    @Override
    public final DirProp apply(File root) {
        // Joins the root's string form, the locator's root path and the video dir with no
        // separators added. For example, root "/r", root path "/App" and a video dir "/v" give
        // "/r/App/v".
        String regex = String.valueOf(new scala.collection.mutable.StringBuilder().append(
            Predef.any2stringadd$.MODULE$.$plus$extension(
                Predef$.MODULE$.any2stringadd(root),
                this.dir.getOwner().getRootPath()))
            .append(VideoScanner.MODULE$.getVideoDir()));
        DirProp videoDir;
        // Of the StorageDir types here, only FileStorageDir reports fallback, so only its data dir
        // gets the hidden variant.
        if (this.dir.isFallback()) {
            videoDir = DirProp.hiddenDirectory(regex, this.suffix);
        } else {
            videoDir = DirProp.directory(regex, this.suffix);
        }
        return videoDir;
    }

    private final StorageLocator.StorageDir dir;
    private final String suffix;

    public PathEntryMapper(
            StorageLocator.StorageDir dir,
            String suffix) {
        this.dir = dir;
        this.suffix = suffix;
    }
}
