package app.fragment;

import java.io.Serializable;

public final class IdentityEntryMapper extends p5.l_2<SectionEntry, SectionEntry> implements Serializable  {
    /**
     * The outer reference is accepted but not kept.
     */
    public IdentityEntryMapper(PacketToEntryMapper $outer) { }

    @Override
    public final SectionEntry apply_2(SectionEntry arg1) {
        return arg1;
    }
}
