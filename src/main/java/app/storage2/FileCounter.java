/*
 * Counts how many files of a folder listing were moved into target. Each file goes through
 * FileCountPredicate, which performs the move, and FileTransporter.moveContents receives the
 * number of successes boxed.
 */
package app.storage2;

import java.io.File;
import java.io.Serializable;

import scala.Predef$;

public final class FileCounter extends scala.runtime.AbstractFunction1<File[], Object>
        implements Serializable {
    public final File target;

    private final FileTransporter owner;
    public FileTransporter getOwner() {
        return owner;
    }

    public FileCounter(FileTransporter dot, File jp) {
        owner = dot;
        target = jp;
    }

    public final int countMatches(File[] files){
        // An empty array yields 0. Files are tried in array order, and a failed move does not stop
        // the ones after it.
        return Predef$.MODULE$.refArrayOps(files).count(new FileCountPredicate(this));
    }

    @Override
    public final Object apply(File[] files){
        return scala.runtime.BoxesRunTime.boxToInteger(countMatches(files));
    }
}
