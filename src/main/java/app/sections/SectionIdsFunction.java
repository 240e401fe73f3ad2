package app.sections;

import java.io.Serializable;

import app.fragment.Section;
import app.fragment.SectionEntry;

import p5.l_2;

import y4.g1_2;

import z4.h3_2;
import z4.j3_2;

public final class SectionIdsFunction extends l_2<Section, j3_2<SectionEntry>> implements Serializable {
    private final int[] sectionIds;

    public SectionIdsFunction(SectionsFunction outer, int[] sectionIds) {
        super();
        this.sectionIds = sectionIds;
    }

    @Override
    public final j3_2<SectionEntry> apply_2(Section section) {
        // Ids keep their order; any id that the section does not resolve adds nothing, so the
        // result can be shorter than the array.
        return (j3_2) g1_2.MODULE$.H(this.sectionIds).toSeq_2().flatMap(new SectionResolver(this, section), h3_2.MODULE$.g());
    }
}
