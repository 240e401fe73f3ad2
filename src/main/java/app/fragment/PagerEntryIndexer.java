package app.fragment;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import y4.a1_2;
import y4.b1_2;

/**
 * finds the position of a fragment's entry in the adapter, using the entry stored in its arguments
 */
public final class PagerEntryIndexer extends p5.l_2<Fragment, a1_2<Object>> implements Serializable {
    private final EntryPagerAdapter entries;

    public PagerEntryIndexer(EntryPagerAdapter<SectionEntry> entries) {
        this.entries = entries;
    }

    @Override
    public final a1_2<Object> apply_2(Fragment fragment) {
        // Keeps only arguments that decode to an entry, finds that entry's position in the
        // adapter, drops negative positions, then returns the index. Null arguments give empty.
        return b1_2.MODULE$.a(
                fragment.getArguments()
        ).w(
                new EntryPresenceCheck(this)
        ).c(
                new EntryIndexOf(this)
        ).w(
                new EntryIndexValidator(this)
        ).c(
                new EntryIndexGetter(this)
        );
    }

    /**
     * The adapter whose entry list gives the positions.
     */
    public EntryPagerAdapter getEntries() {
        return entries;
    }
}
