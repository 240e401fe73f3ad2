package app.fragment;

import z4.j3_2;

public class SectionFactory  {
    public static SectionFactory MODULE$ = null;
    static {
        new SectionFactory();
    }

    public SectionFactory() {
        MODULE$ = this;
    }

    /**
     * Takes the sequence as given.
     */
    public SectionBySeq create(
            j3_2<SectionEntry> entries
    ) {
        return new SectionBySeq(entries);
    }
}
