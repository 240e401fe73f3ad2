/*
 * Resolves each stored id to its entry in one Section through SectionResolver, keeping the ids'
 * order and dropping any the section doesn't contain.
 */
package app.sections;

import java.io.Serializable;

import app.fragment.Section;
import app.fragment.SectionEntry;

import scala.runtime.AbstractFunction1;

import scala.Predef$;

import scala.collection.Seq$;
import scala.collection.Seq;

public final class SectionIdsFunction extends AbstractFunction1<Section, Seq<SectionEntry>> implements Serializable {
    private final int[] sectionIds;

    public SectionIdsFunction(SectionsFunction outer, int[] sectionIds) {
        super();
        this.sectionIds = sectionIds;
    }

    @Override
    public final Seq<SectionEntry> apply(Section section) {
        // For ids [4, 9] where only 4 is found, the result is a one-element Seq; an empty array
        // yields an empty Seq.
        return (Seq) Predef$.MODULE$.intArrayOps(this.sectionIds).toSeq().flatMap(new SectionResolver(this, section), (scala.collection.generic.CanBuildFrom) Seq$.MODULE$.canBuildFrom());
    }
}
