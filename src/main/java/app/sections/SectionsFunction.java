package app.sections;

import java.io.Serializable;

import app.fragment.SectionEntry;
import app.fragment.SectionRegistry;

import p5.l_2;

import y4.a1_2;

import z4.j3_2;

public final class SectionsFunction extends l_2<int[], a1_2<j3_2<SectionEntry>>> implements Serializable {
    private final SectionLoader loader;

    public SectionsFunction(SectionLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final a1_2<j3_2<SectionEntry>> apply_2(int[] sectionIds) {
        // The section is looked up by the configured section name; the ids are resolved only
        // against that one section.
        return SectionRegistry.MODULE$.get2(this.loader.getConfig().traits().sectionName()).r(new SectionIdsFunction(this, sectionIds));
    }
}
