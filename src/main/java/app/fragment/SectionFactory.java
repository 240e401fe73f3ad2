/*
 * Singleton whose create method wraps a Seq of entries in a new SectionBySeq.
 */
package app.fragment;

import scala.collection.Seq;

public class SectionFactory  {
    public static SectionFactory MODULE$ = null;
    static {
        new SectionFactory();
    }

    public SectionFactory() {
        MODULE$ = this;
    }

    public SectionBySeq create(
            Seq<SectionEntry> entries
    ) {
        return new SectionBySeq(entries);
    }
}
