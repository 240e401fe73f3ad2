/*
 * Maps a storage root to its directory path followed directly by VideoScanner's video dir string,
 * with no separator added. The root's directory must be defined, or get() throws.
 */
package app.storage3;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.Predef$;
import scala.Predef;

public final class NameMapper extends AbstractFunction1<StorageRoot, String> implements Serializable {
    public NameMapper(PageRepository parent) {
    }

    @Override
    public final String apply(StorageRoot root) {
        return Predef.any2stringadd$.MODULE$.$plus$extension(Predef$.MODULE$.any2stringadd(root.getRootDir().get().getPath()), VideoScanner.MODULE$.getVideoDir());
    }
}
