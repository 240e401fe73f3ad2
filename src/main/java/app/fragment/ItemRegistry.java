/*
 * An entry pager adapter type that adds no members of its own.
 */
package app.fragment;

public interface ItemRegistry<A extends SectionEntry> extends EntryPagerAdapter<A>
{
}
