/*
 * Static behaviour for a pager adapter that keeps two immutable entry lists: the current one and
 * the one from before the last change. Each change goes through swapEntries, which moves the
 * current list into the before slot, stores the new list and calls notifyDataSetChanged when the
 * two differ. addEntry appends an entry. getEntryAt removes the entry at a position through
 * RemoveEntryFunction, and removeEntry finds a position first. indexBefore reads ids from the
 * previous list.
 */
package app.fragment;

import androidx.viewpager.widget.PagerAdapter;

import scala.collection.SeqLike;

import app.logging.TaggedLogger;

import scala.collection.immutable.Nil$;
import scala.collection.immutable.StringOps;

import scala.runtime.BoxesRunTime;

import scala.Option;
import scala.Predef$;
import scala.package$;

import scala.collection.IndexedSeq$;
import scala.collection.IndexedSeq;

public abstract class TinyFragmentAdapterSupport
{
    public static void init(TinyFragmentAdapterContract $this)
    {
        // Both lists start empty, so the first swapEntries compares the new list against an empty
        // one rather than null.
        $this.setMBefore((IndexedSeq) package$.MODULE$.IndexedSeq()
                                            .apply(Nil$.MODULE$));
        $this.setMEntries((IndexedSeq) package$.MODULE$.IndexedSeq()
                                             .apply(Nil$.MODULE$));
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

        Predef$ predef = Predef$.MODULE$;

        logger.verbose(new StringOps(predef.augmentString("addItem( %s ): entries=%s"))
                               .format(predef.genericWrapArray(new Object[]{obj, entries})));

        // The new entry's position is the old size; adding to [a, b] returns 2.
        final int result = entries.size();

        // Appending builds a new list, so the old list survives unchanged as the before list.
        $this.swapEntries((IndexedSeq) entries.$colon$plus(obj, IndexedSeq$.MODULE$.canBuildFrom()));

        return result;
    }

    public static IndexedSeq getEntries(TinyFragmentAdapterContract $this)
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

    public static int indexBefore(TinyFragmentAdapterContract $this, int id)
    {
        // lift gives None for an id outside the before list, so firstIdOf falls back to the base
        // index 0.
        final Option previous =
                (Option) $this.mBefore().lift().apply(BoxesRunTime.boxToInteger(id));

        return SectionIndexer.INSTANCE.firstIdOf(previous);
    }

    public static Option getEntryAt(TinyFragmentAdapterContract $this, int id)
    {
        final IndexedSeq r =
                $this.entries();

        final Option entryAt =
                (Option) r.lift().apply(BoxesRunTime.boxToInteger(id));

        // RemoveEntryFunction runs only when an entry exists at id, so the result is Some(id)
        // after a removal, or None.
        return entryAt.map(new RemoveEntryFunction($this, r, id));
    }

    public static Option removeEntry(TinyFragmentAdapterContract $this, SectionEntry f)
    {
        final IndexedSeq r =
                $this.entries();

        // indexOf gives -1 for an absent entry, and that -1 is passed on to removeAt as it is.
        final int i = r.indexOf(f);

        return $this.removeAt(i);
    }

    public static IndexedSeq swapEntries(TinyFragmentAdapterContract $this, IndexedSeq entries)
    {
        // Copy the current list into the before list
        $this.setMBefore($this.mEntries());

        // Then store the new list
        $this.setMEntries(entries);

        final IndexedSeq before = $this.mBefore();

        // Null-aware comparison; swapping in a list equal to the current one sends no
        // notification.
        boolean changed = before == null ? entries != null : !before.equals(entries);

        // Now compare the lists to see if we need to update
        if (changed)
            ((PagerAdapter) $this).notifyDataSetChanged();

        // Returns the list that was current before the swap.
        return $this.mBefore();
    }
}
