/*
 * Maps a file to its parent path string. A file with no parent maps to null.
 */
package app.storage2;

import java.io.File;
import java.io.Serializable;

public final class ParentMapper extends scala.runtime.AbstractFunction1<File, String>
        implements Serializable {
    @Override
    public final String apply(File entry) {
        return entry.getParent();
    }
}
