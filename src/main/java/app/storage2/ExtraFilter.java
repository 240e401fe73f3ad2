/*
 * Predicate used by EntryMatchHandler to pick a subdirectory: it accepts an entry only when the
 * entry is a directory and its hidden flag is not set.
 */
package app.storage2;

import java.io.Serializable;

import app.storage3.DirProp;

public final class ExtraFilter extends scala.runtime.AbstractFunction1 implements Serializable {

    public ExtraFilter(EntryMatchHandler emh) {}

    public final boolean accepts(DirProp entry){
        return entry.isDir() && !entry.isHiddenFlag();
    }

    @Override
    public final Object apply(Object entry){
        return scala.runtime.BoxesRunTime.boxToBoolean(accepts((DirProp) entry));
    }
}
