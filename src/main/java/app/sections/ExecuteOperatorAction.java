/*
 * Two-argument function that removes a SectionEntry from a PageOperator; apply casts its untyped
 * arguments, so other types fail with ClassCastException, and returns Unit.
 */
package app.sections;

import java.io.Serializable;

import app.fragment.SectionEntry;

public final class ExecuteOperatorAction extends scala.runtime.AbstractFunction2 implements Serializable {

    public ExecuteOperatorAction(WebMaster self) {
    }

    public final void execute(PageOperator operator, SectionEntry creator) {
        operator.remove(creator);
    }

    @Override
    public final Object apply(Object operator, Object creator) {
        execute((PageOperator) operator, (SectionEntry) creator);
        return scala.runtime.BoxedUnit.UNIT;
    }
}
