package app.storage3;

import java.io.File;
import java.io.Serializable;

import runtime.Function;

import core.Paths;
import core.PredefOps;

/**
 * Maps a root directory to the video directory directly below it; the given dir argument is not
 * kept.
 */
public final class DirEntryMapper
        extends
            Function<File, DirProp>
        implements
            Serializable {
    @Override
    public final DirProp apply(File root) {
        return new DirProp(
            Paths.MODULE$.joinPath(
                PredefOps.MODULE$.pathOf(root),
                VideoScanner.MODULE$.getVideoDir()),
            this.suffix);
    }

    private final String suffix;

    public DirEntryMapper(
            StorageLocator.StorageDir dir,
            String suffix) {
        this.suffix = suffix;
    }
}
