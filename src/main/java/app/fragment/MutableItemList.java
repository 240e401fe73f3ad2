package app.fragment;

import scala.Option;

/**
 * Defines an interface for a pager adapter with support for adding and removing entries.
 */
public interface MutableItemList<A extends SectionEntry> extends EntryPagerAdapter<A>
{
    /**
     * Returns the index the item was added at.
     */
    int addItem(A item);

    int justRemovedItemId(int past);

    Option<Object> removeAt(int i);
}
