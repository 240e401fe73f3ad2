package app.sections;

import java.io.Serializable;

import app.fragment.SectionEntry;

public final class OperatorHasCreator extends p5.l_2 implements Serializable {
    private final SectionEntry creator;

    public OperatorHasCreator(WebMaster master, SectionEntry creator) {
        this.creator = creator;
    }

    @Override
    public final Object apply_2(Object operator) {
        // Returns a boxed boolean: true if the operator contains this creator.
        return p5.x_2.a(matches((PageOperator) operator));
    }

    public final boolean matches(PageOperator operator) {
        return operator.contains(this.creator);
    }
}
