package app.storage3;

import java.io.File;
import java.io.Serializable;

import p5.l_2;

import y4.i2_2;

/**
 * Pairs each string with the absolute path of the captured file.
 */
public final class PathPairMapper extends l_2<String, i2_2<String, String>> implements Serializable {
    private final File file;

    public PathPairMapper(StorageHost h, File file) {
        this.file = file;
    }

    @Override
    public final i2_2<String, String> apply_2(String s) {
        return new i2_2<String, String>(s, file.getAbsolutePath());
    }
}
