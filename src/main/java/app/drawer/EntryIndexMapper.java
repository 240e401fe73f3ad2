package app.drawer;

import java.io.Serializable;

import app.fragment.SectionEntry;

import p5.l_2;
import p5.x_2;

import y4.i2_2;

/**
 * Pairs a pager entry with the index of the drawer element that holds it.
 */
public final class EntryIndexMapper
    extends l_2<SectionEntry, i2_2<SectionEntry, Object>>
    implements Serializable
{
    private final DrawerController.PageChangeListener listener;

    public EntryIndexMapper(DrawerController.PageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Pairs the entry with the index of the first drawer element holding it, or -1 if none.
     */
    @Override
    public final i2_2<SectionEntry, Object> apply_2(SectionEntry entry) {
        int indexOf = listener.getDrawerController().getNavEntries()
            .indexWhere(new EntryItemMatcher(this, entry));
        return new i2_2<SectionEntry, Object>(entry, x_2.f(indexOf));
    }
}
