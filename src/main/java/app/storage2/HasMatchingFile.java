/*
 * Used by ParentFlatMap to choose an entry's directories: a directory passes only when it is
 * hidden-flagged and its path is one of the parent paths in the owner's names set.
 */
package app.storage2;

import java.io.Serializable;

import scala.collection.IterableLike;

import app.storage3.DirProp;

public final class HasMatchingFile extends scala.runtime.AbstractFunction1 implements Serializable {
    private final ParentFlatMap parentFlatMap;

    public final boolean hasMatchingFile(DirProp fileEntry) {
        if (fileEntry.isHiddenFlag()) {
            IterableLike names = parentFlatMap.names;
            // NameEquals compares by equals, so the path must equal a stored parent path string
            // exactly.
            return names.exists(new NameEquals(this, fileEntry.getPath()));
        } else {
            return false;
        }
    }

    @Override
    public final Object apply(Object value) {
        return scala.runtime.BoxesRunTime.boxToBoolean(hasMatchingFile((DirProp) value));
    }

    public HasMatchingFile(ParentFlatMap parentFlatMap) {
        super();
        this.parentFlatMap = parentFlatMap;
    }
}
