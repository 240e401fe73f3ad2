/*
 * Predicate for FileCounter that moves the file as a side effect. It calls moveFiles into the
 * counter's target folder and accepts the file only when that move succeeded, so counting a file
 * and moving it are the same step.
 */
package app.storage2;

import java.io.File;
import java.io.Serializable;

public final class FileCountPredicate extends scala.runtime.AbstractFunction1
        implements Serializable {

    private final FileCounter owner;

    public FileCountPredicate(FileCounter dot) {
        owner = dot;
    }

    public final boolean accepts(File file){
        return owner.getOwner().moveFiles(file, owner.target);
    }

    @Override
    public final Object apply(Object file){
        return scala.runtime.BoxesRunTime.boxToBoolean(accepts((File) file));
    }
}
