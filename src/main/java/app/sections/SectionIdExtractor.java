/*
 * Scala function that maps a SectionEntry to its integer id, boxed for use in generic Scala
 * collections.
 */
package app.sections;

import java.io.Serializable;

import app.fragment.SectionEntry;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class SectionIdExtractor extends AbstractFunction1 implements Serializable {
    public SectionIdExtractor(WebMaster config) {
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToInteger(this.extractId((SectionEntry)v1));
    }

    public final int extractId(SectionEntry from) {
        return from.id();
    }
}
