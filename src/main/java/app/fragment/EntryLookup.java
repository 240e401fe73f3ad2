/*
 * Finds one entry by id within a given Section; SectionRegistry.findEntry flatMaps it over the
 * section found by name, so a missing id gives None.
 */
package app.fragment;

import java.io.Serializable;

import scala.Option;

public final class EntryLookup extends scala.runtime.AbstractFunction1<Section, Option<SectionEntry>> implements Serializable {
    private final int index;

    public EntryLookup(final int index) {
        this.index = index;
    }

    @Override
    public final Option<SectionEntry> apply(Section section) {
        return section.findById(this.index).map(
                new IdentityNodeMapper(this)
        );
    }
}
