/*
 * Identity function that FragmentResolver maps over the result of ViewBinder's as; each entry
 * passes through unchanged.
 */
package app.fragment;

import java.io.Serializable;

public final class IdentityMapper extends scala.runtime.AbstractFunction1<SectionEntry, SectionEntry> implements Serializable {
    public IdentityMapper(FragmentResolver $outer) { }

    @Override
    public final SectionEntry apply(
       SectionEntry entry
    ) {
        return entry;
    }
}
