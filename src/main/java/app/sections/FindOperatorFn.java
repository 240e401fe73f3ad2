/*
 * Wraps WebMaster.findOperator(SectionEntry) as a Scala function, so the lookup can be passed
 * where a function from entry to optional PageOperator is expected.
 */
package app.sections;

import java.io.Serializable;

import app.fragment.SectionEntry;

import scala.Option;

public final class FindOperatorFn extends scala.runtime.AbstractFunction1<SectionEntry, Option<PageOperator>> implements Serializable {
    private final WebMaster master;

    public FindOperatorFn(WebMaster master) {
        this.master = master;
    }

    @Override
    public final Option<PageOperator> apply(SectionEntry creator) {
        return this.master.findOperator(creator);
    }
}
