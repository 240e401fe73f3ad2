/*
 * Looks up one id in a fixed Section and returns a zero- or one-element Iterable, so that the
 * flatMap in SectionIdsFunction drops ids that are not found.
 */
package app.sections;

import java.io.Serializable;

import app.fragment.Section;
import app.fragment.SectionEntry;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import scala.Option$;


public final class SectionResolver extends AbstractFunction1 implements Serializable {
    private final Section section;

    public SectionResolver(SectionIdsFunction outer, Section section) {
        super();
        this.section = section;
    }

    @Override
    public final Object apply(Object v1) {
        return this.loadSection(BoxesRunTime.unboxToInt(v1));
    }

    public final scala.collection.Iterable<SectionEntry> loadSection(int id) {
        return Option$.MODULE$.option2Iterable(this.section.findById(id));
    }
}
