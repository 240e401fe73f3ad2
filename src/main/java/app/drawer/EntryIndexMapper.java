/*
 * Runs on the entry under a newly selected pager page. It searches the controller's drawer
 * elements for one whose navigable entry is that same object and returns the entry together with
 * that index, or with -1 when none matches.
 */
package app.drawer;

import java.io.Serializable;

import app.fragment.SectionEntry;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import scala.Tuple2;

/**
 * Pairs a pager entry with the index of the drawer element that holds it.
 */
public final class EntryIndexMapper
    extends AbstractFunction1<SectionEntry, Tuple2<SectionEntry, Object>>
    implements Serializable
{
    private final DrawerController.PageChangeListener listener;

    public EntryIndexMapper(DrawerController.PageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final Tuple2<SectionEntry, Object> apply(SectionEntry entry) {
        // navEntries is read at call time, so a rebuild between page changes is already reflected.
        int indexOf = listener.getDrawerController().getNavEntries()
            .indexWhere(new EntryItemMatcher(this, entry));
        return new Tuple2<SectionEntry, Object>(entry, BoxesRunTime.boxToInteger(indexOf));
    }
}
