/*
 * Section backed by a Seq, searched in order by entry id.
 */
package app.fragment;

import scala.collection.immutable.StringOps;

import java.io.Serializable;

import scala.Option;
import scala.Predef$;

import scala.collection.Seq;

/**
 * a [[Section]] using Seq[[SectionEntry]]
 *
 * @param entries Seq of SectionEntry objects in this section
 */
public class SectionBySeq implements Section {
    @Override
    public Option<SectionEntry> findById(int id) {
        // find scans in order and returns the first entry whose id equals the argument, so
        // duplicate ids resolve to the earliest one; no match gives None.
        return this.getEntries().find(
                new IdMatcher(id)
        );
    }

    public SectionBySeq(Seq<SectionEntry> entries) {
        this.entries = entries;
    }

    private final Seq<SectionEntry> entries;
    public Seq<SectionEntry> getEntries() {
        return entries;
    }

    @Override
    public int size() {
        return this.getEntries().size();
    }

    @Override
    public String toString() {
        Predef$ ops = Predef$.MODULE$;
        // Puts the size in the prefix and joins the entries with commas. For example, two entries
        // print as Section.BySeq(2){a, b}, where a and b are each entry's toString.
        return this.getEntries().mkString(
                new StringOps(ops.augmentString(
                        "Section.BySeq(%d){"
                )).format(
                        ops.genericWrapArray(
                                new Object[]{scala.runtime.BoxesRunTime.boxToInteger(size())}
                        )
                ),
                ", ",
                "}"
        );
    }

    /**
     * Predicate for findById that compares an entry's id() with the captured id.
     */
    final class IdMatcher extends scala.runtime.AbstractFunction1 implements Serializable {
        public IdMatcher(final int id) {
            this.id = id;
        }

        @Override
        public final Object apply(Object v1) {
            // Generic entry point called by Seq.find; it casts and delegates to the typed
            // overload, so a non-SectionEntry element would throw ClassCastException.
            return scala.runtime.BoxesRunTime.boxToBoolean(this.apply((SectionEntry)v1));
        }

        private final int id;
        public final boolean apply(
                SectionEntry entry
        ) {
            return entry.id() == this.id;
        }
    }
}
