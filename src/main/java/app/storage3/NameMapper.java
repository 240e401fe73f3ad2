package app.storage3;

import java.io.Serializable;

import p5.l_2;

import y4.g1_2;
import y4.l1_2;

/**
 * Maps a storage root to its path joined with the video directory.
 */
public final class NameMapper extends l_2<StorageRoot, String> implements Serializable {
    public NameMapper(PageRepository parent) {
    }

    @Override
    public final String apply_2(StorageRoot root) {
        return l1_2.MODULE$.a(g1_2.MODULE$.t(root.getRootDir().getPath()), VideoScanner.MODULE$.getVideoDir());
    }
}
