/*
 * Maps a root directory to a DirProp whose path is the root's string form followed by the
 * scanner's video directory, and which carries the requested suffix.
 */
package app.storage3;

import java.io.File;
import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.Predef;
import scala.Predef$;

public final class DirEntryMapper
        extends
            AbstractFunction1<File, DirProp>
        implements
            Serializable {
    @Override
    public final DirProp apply(File root) {
        // The two parts are joined with no separator in between. For example, root "/r" and a
        // video dir "/v" give "/r/v".
        return new DirProp(
            Predef.any2stringadd$.MODULE$.$plus$extension(
                Predef$.MODULE$.any2stringadd(root),
                VideoScanner.MODULE$.getVideoDir()),
            this.suffix);
    }

    private final String suffix;

    /**
     * Only the suffix is stored; the directory argument is not kept.
     */
    public DirEntryMapper(
            StorageLocator.StorageDir dir,
            String suffix) {
        this.suffix = suffix;
    }
}
