package app.sections;

import java.io.Serializable;

import app.fragment.SectionEntry;

import p5.l_2;
import p5.x_2;

public final class SectionIdExtractor extends l_2 implements Serializable {
    public SectionIdExtractor(WebMaster config) {
    }

    @Override
    public final Object apply_2(Object v1) {
        // Boxes the entry id so the result fits the untyped function signature.
        return x_2.f(this.extractId((SectionEntry)v1));
    }

    public final int extractId(SectionEntry from) {
        return from.id();
    }
}
