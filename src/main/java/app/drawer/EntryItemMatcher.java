package app.drawer;

import java.io.Serializable;

import jp.co.ixnerex.toaster.navigation.drawer.DrawerListElement;

import app.fragment.SectionEntry;

import p5.l_2;
import p5.x_2;

import y4.g0_2;

/**
 * True when the drawer element's navigable items contain the very same entry object.
 */
public final class EntryItemMatcher extends l_2 implements Serializable
{
    public final SectionEntry entry;

    public EntryItemMatcher(EntryIndexMapper outer, SectionEntry entry) {
        this.entry = entry;
    }

    @Override
    public final Object apply_2(Object o) {
        return x_2.a(apply((DrawerListElement) o));
    }

    public final boolean apply(DrawerListElement items) {
        // Matching is by identity, so an equal but distinct entry is not found.
        return items.getNavigableItems().exists(
            (g0_2<SectionEntry, Object>) (g0_2) new EntryItemPredicate(this)
        );
    }
}
