package app.fragment;

import androidx.viewpager.widget.PagerAdapter;

import scala.collection.SeqLike;

import app.logging.TaggedLogger;

import c5.l0_2;
import c5.x1_2;

import p5.x_2;

import y4.a1_2;
import y4.g1_2;
import y4.m2_2;

import z4.r0_2;
import z4.t0_2;

public abstract class TinyFragmentAdapterSupport
{
    /**
     * Both lists start empty, so the first swap compares against an empty list.
     */
    public static void init(TinyFragmentAdapterContract $this)
    {
        $this.setMBefore((t0_2) m2_2.MODULE$.c()
                                            .a(l0_2.MODULE$));
        $this.setMEntries((t0_2) m2_2.MODULE$.c()
                                             .a(l0_2.MODULE$));
    }

    /**
     * Add an item to the adapter
     *
     * @param obj Item to add
     */
    public static int addEntry(TinyFragmentAdapterContract $this, SectionEntry obj)
    {
        final SeqLike entries =
                $this.entries();

        TaggedLogger logger = getLogger($this);

        g1_2 predef = g1_2.MODULE$;

        logger.verbose(new x1_2(predef.x("addItem( %s ): entries=%s"))
                               .format(predef.d(new Object[]{obj, entries})));

        // The size is read before appending, so it is the new item's index.
        final int result = entries.size();

        $this.swapEntries((t0_2) entries.$colon$plus(obj, r0_2.MODULE$.g()));

        return result;
    }

    public static t0_2 getEntries(TinyFragmentAdapterContract $this)
    {
        return $this.mEntries();
    }

    /**
     * Retrieve the fragment logger
     */
    public static TaggedLogger getLogger(TinyFragmentAdapterContract $this)
    {
        return TaggedLogger.forNamedObject("TinyFragmentAdapter", $this);
    }

    /**
     * Looks in the previous list, because the entry has already left the current one; a missing
     * position gives 0.
     */
    public static int indexBefore(TinyFragmentAdapterContract $this, int id)
    {
        final a1_2 previous =
                (a1_2) $this.mBefore().lift().apply_2(x_2.f(id));

        return SectionIndexer.INSTANCE.firstIdOf(previous);
    }

    /**
     * Removes the entry at the position if it exists; an out-of-range position gives an empty
     * result and changes nothing.
     */
    public static a1_2 getEntryAt(TinyFragmentAdapterContract $this, int id)
    {
        final t0_2 r =
                $this.entries();

        final a1_2 entryAt =
                (a1_2) r.lift().apply_2(x_2.f(id));

        return entryAt.r(new RemoveEntryFunction($this, r, id));
    }

    /**
     * An entry that is absent gives index -1.
     */
    public static a1_2 removeEntry(TinyFragmentAdapterContract $this, SectionEntry f)
    {
        final t0_2 r =
                $this.entries();

        final int i = r.indexOf(f);

        return $this.removeAt(i);
    }

    public static t0_2 swapEntries(TinyFragmentAdapterContract $this, t0_2 entries)
    {
        // Copy the current list into the before list
        $this.setMBefore($this.mEntries());

        // Then store the new list
        $this.setMEntries(entries);

        final t0_2 before = $this.mBefore();

        // The adapter is refreshed only when the list contents really changed.
        boolean changed = before == null ? entries != null : !before.equals(entries);

        // Now compare the lists to see if we need to update
        if (changed)
            ((PagerAdapter) $this).notifyDataSetChanged();

        return $this.mBefore();
    }
}
