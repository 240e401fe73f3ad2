/*
 * Maps a fragment to the adapter position of the entry encoded in its arguments; getItemPosition
 * uses it for that lookup.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import scala.Option;
import scala.Option$;

/**
 * finds the position of a fragment's entry in the adapter, using the entry stored in its arguments
 */
public final class PagerEntryIndexer extends scala.runtime.AbstractFunction1<Fragment, Option<Object>> implements Serializable {
    private final EntryPagerAdapter entries;

    public PagerEntryIndexer(EntryPagerAdapter<SectionEntry> entries) {
        this.entries = entries;
    }

    @Override
    public final Option<Object> apply(Fragment fragment) {
        // Null arguments give None, and arguments that don't decode to an entry are filtered out.
        // Otherwise the entry's index is paired with the Bundle, a -1 index is dropped and the
        // index is unwrapped. For example, an entry at index 3 gives Some(3).
        return Option$.MODULE$.apply(
                fragment.getArguments()
        ).withFilter(
                new EntryPresenceCheck(this)
        ).map(
                new EntryIndexOf(this)
        ).withFilter(
                new EntryIndexValidator(this)
        ).map(
                new EntryIndexGetter(this)
        );
    }

    public EntryPagerAdapter getEntries() {
        return entries;
    }
}
