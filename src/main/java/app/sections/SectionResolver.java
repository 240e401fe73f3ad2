package app.sections;

import java.io.Serializable;

import app.fragment.Section;
import app.fragment.SectionEntry;

import p5.l_2;
import p5.x_2;

import y4.b1_2;

import z4.d1_2;

public final class SectionResolver extends l_2 implements Serializable {
    private final Section section;

    public SectionResolver(SectionIdsFunction outer, Section section) {
        super();
        this.section = section;
    }

    @Override
    public final Object apply_2(Object v1) {
        // Unboxes the element to an int before the lookup.
        return this.loadSection(x_2.y(v1));
    }

    public final d1_2<SectionEntry> loadSection(int id) {
        // Whatever findById returns, a miss included, is wrapped so the flatMap can drop it.
        return b1_2.MODULE$.b(this.section.findById(id));
    }
}
