package app.fragment;

import java.io.Serializable;

public final class IdentityMapper extends p5.l_2<SectionEntry, SectionEntry> implements Serializable {
    /**
     * The outer reference is accepted but not kept.
     */
    public IdentityMapper(FragmentResolver $outer) { }

    @Override
    public final SectionEntry apply_2(
       SectionEntry entry
    ) {
        return entry;
    }
}
