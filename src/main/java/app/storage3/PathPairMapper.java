/*
 * Pairs a string with the absolute path of the file given at construction, string first; for
 * example, "x" with file /a/b yields ("x", "/a/b").
 */
package app.storage3;

import java.io.File;
import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.Tuple2;

public final class PathPairMapper extends AbstractFunction1<String, Tuple2<String, String>> implements Serializable {
    private final File file;

    public PathPairMapper(StorageHost h, File file) {
        this.file = file;
    }

    @Override
    public final Tuple2<String, String> apply(String s) {
        return new Tuple2<String, String>(s, file.getAbsolutePath());
    }
}
