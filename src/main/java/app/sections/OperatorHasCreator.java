/*
 * Predicate over PageOperator that checks whether the operator contains the SectionEntry captured
 * at construction; apply casts its argument and boxes the boolean for Scala callers.
 */
package app.sections;

import java.io.Serializable;

import app.fragment.SectionEntry;

public final class OperatorHasCreator extends scala.runtime.AbstractFunction1 implements Serializable {
    private final SectionEntry creator;

    public OperatorHasCreator(WebMaster master, SectionEntry creator) {
        this.creator = creator;
    }

    @Override
    public final Object apply(Object operator) {
        return scala.runtime.BoxesRunTime.boxToBoolean(matches((PageOperator) operator));
    }

    public final boolean matches(PageOperator operator) {
        return operator.contains(this.creator);
    }
}
