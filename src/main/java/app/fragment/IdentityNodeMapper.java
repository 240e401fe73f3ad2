/*
 * Identity function that EntryLookup maps over findById; a found entry is returned as it is.
 */
package app.fragment;

import java.io.Serializable;

public final class IdentityNodeMapper extends scala.runtime.AbstractFunction1<SectionEntry, SectionEntry> implements Serializable {
    public IdentityNodeMapper(EntryLookup $outer) { }

    @Override
    public final SectionEntry apply(SectionEntry arg1) {
        return arg1;
    }
}
