package app.storage3;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.Predef$;
import scala.Predef;

/**
 * Maps a storage root to its path joined with the video directory.
 */
public final class NameMapper extends AbstractFunction1<StorageRoot, String> implements Serializable {
    public NameMapper(PageRepository parent) {
    }

    @Override
    public final String apply(StorageRoot root) {
        return Predef.any2stringadd$.MODULE$.a(Predef$.MODULE$.t(root.getRootDir().getPath()), VideoScanner.MODULE$.getVideoDir());
    }
}
