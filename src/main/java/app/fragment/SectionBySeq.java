package app.fragment;

import c5.x1_2;

import java.io.Serializable;

import y4.a1_2;
import y4.g1_2;

import z4.j3_2;

/**
 * a [[Section]] using Seq[[SectionEntry]]
 *
 * @param entries Seq of SectionEntry objects in this section
 */
public class SectionBySeq implements Section {
    /**
     * Linear scan returning the first entry whose id matches; duplicate ids leave the later ones
     * unreachable.
     */
    @Override
    public a1_2<SectionEntry> findById(int id) {
        return this.getEntries().find(
                new IdMatcher(id)
        );
    }

    public SectionBySeq(j3_2<SectionEntry> entries) {
        this.entries = entries;
    }

    private final j3_2<SectionEntry> entries;
    public j3_2<SectionEntry> getEntries() {
        return entries;
    }

    @Override
    public int size() {
        return this.getEntries().size();
    }

    /**
     * For example three entries give a string starting with "Section.BySeq(3){", then the entries
     * separated by ", ".
     */
    @Override
    public String toString() {
        g1_2 ops = g1_2.MODULE$;
        return this.getEntries().mkString(
                new x1_2(ops.x(
                        "Section.BySeq(%d){"
                )).format(
                        ops.d(
                                new Object[]{p5.x_2.f(size())}
                        )
                ),
                ", ",
                "}"
        );
    }

    /**
     * Inner predicate for find; apply_2 boxes the boolean result to fit the untyped function
     * signature.
     */
    final class IdMatcher extends p5.l_2 implements Serializable {
        public IdMatcher(final int id) {
            this.id = id;
        }

        @Override
        public final Object apply_2(Object v1) {
            return p5.x_2.a(this.apply((SectionEntry)v1));
        }

        private final int id;
        public final boolean apply(
                SectionEntry entry
        ) {
            return entry.id() == this.id;
        }
    }
}
