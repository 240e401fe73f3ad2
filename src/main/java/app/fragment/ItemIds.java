package app.fragment;

import scala.Option;

/**
 * Item ids for pager adapters: the id of the entry, or -1 when there is no entry.
 */
public final class ItemIds {
    public static final ItemIds MODULE$ = new ItemIds();

    private ItemIds() {
    }

    public long itemIdOf(final Option<SectionEntry> entry) {
        // Entry ids must not be -1, or they would match the no-entry case.
        return entry.isDefined() ? entry.get().id() : -1L;
    }
}
