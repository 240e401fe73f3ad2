package app.sections;

import java.io.Serializable;

import app.fragment.SectionEntry;

import y4.a1_2;

public final class FindOperatorFn extends p5.l_2<SectionEntry, a1_2<PageOperator>> implements Serializable {
    private final WebMaster master;

    public FindOperatorFn(WebMaster master) {
        this.master = master;
    }

    @Override
    public final a1_2<PageOperator> apply_2(SectionEntry creator) {
        return this.master.findOperator(creator);
    }
}
