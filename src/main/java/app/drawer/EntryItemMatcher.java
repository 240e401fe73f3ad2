/*
 * Predicate for indexWhere over drawer elements. An element matches when its Option of navigable
 * entry holds the exact entry searched for, compared by reference in EntryItemPredicate.
 */
package app.drawer;

import java.io.Serializable;

import jp.co.ixnerex.toaster.navigation.drawer.DrawerListElement;

import app.fragment.SectionEntry;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import scala.Function1;

public final class EntryItemMatcher extends AbstractFunction1 implements Serializable
{
    public final SectionEntry entry;

    public EntryItemMatcher(EntryIndexMapper outer, SectionEntry entry) {
        this.entry = entry;
    }

    /**
     * The untyped entry point used by the collection; it casts to DrawerListElement and boxes the
     * result.
     */
    @Override
    public final Object apply(Object o) {
        return BoxesRunTime.boxToBoolean(apply((DrawerListElement) o));
    }

    public final boolean apply(DrawerListElement items) {
        return items.getNavigableItems().exists(
            (Function1<SectionEntry, Object>) (Function1) new EntryItemPredicate(this)
        );
    }
}
