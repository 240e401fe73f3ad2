/*
 * Identity function that PacketToEntryMapper maps over a registry lookup; the found entry passes
 * through unchanged.
 */
package app.fragment;

import java.io.Serializable;

public final class IdentityEntryMapper extends scala.runtime.AbstractFunction1<SectionEntry, SectionEntry> implements Serializable  {
    public IdentityEntryMapper(PacketToEntryMapper $outer) { }

    @Override
    public final SectionEntry apply(SectionEntry arg1) {
        return arg1;
    }
}
