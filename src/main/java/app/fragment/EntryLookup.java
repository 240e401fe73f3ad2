package app.fragment;

import java.io.Serializable;

import y4.a1_2;

/**
 * Index is compared with SectionEntry.id(), not used as a list position.
 */
public final class EntryLookup extends p5.l_2<Section, a1_2<SectionEntry>> implements Serializable {
    private final int index;

    public EntryLookup(final int index) {
        this.index = index;
    }

    @Override
    public final a1_2<SectionEntry> apply_2(Section section) {
        // findById already yields the entry, so the mapping below changes nothing.
        return section.findById(this.index).r(
                new IdentityNodeMapper(this)
        );
    }
}
