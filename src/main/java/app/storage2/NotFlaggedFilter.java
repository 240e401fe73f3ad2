/*
 * Predicate used by EntryScanner to find a folder's first entry that is not a directory. The
 * scanner argument is not kept, and no flag takes part in the test.
 */
package app.storage2;

import java.io.Serializable;

import app.storage3.DirProp;

public final class NotFlaggedFilter extends scala.runtime.AbstractFunction1 implements Serializable {

    public NotFlaggedFilter(EntryScanner dot) {}

    public final boolean accepts(DirProp entry){
        return !entry.isDir();
    }

    @Override
    public final Object apply(Object entry){
        return scala.runtime.BoxesRunTime.boxToBoolean(accepts((DirProp) entry));
    }
}
