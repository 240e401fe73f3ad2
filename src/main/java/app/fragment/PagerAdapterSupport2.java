/*
 * Each helper takes the adapter as its first argument and reaches the adapter only through
 * EntryPagerAdapter methods. Position lookups decode a fragment's argument Bundle and find its
 * entry in entries(). Primary-item tracking stores the object ViewPager reports, after
 * ViewBinder's as for Fragment.
 */
package app.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import binding.ViewBinder;
import binding.ViewSource;

import scala.Option;
import scala.None$;
import scala.Some;

/**
 * Shared implementations of the EntryPagerAdapter members, taking the adapter as first argument.
 */
public abstract class PagerAdapterSupport2 {
    public static int getCount(EntryPagerAdapter adapter) {
        return adapter.entries().length();
    }

    public static Option getCurrentPrimaryItem(EntryPagerAdapter adapter) {
        return adapter.currentPrimaryItem();
    }

    /**
     * apply throws for a position outside entries; the entry's apply() supplies the fragment for
     * that page.
     */
    public static Fragment getItem(EntryPagerAdapter adapter, int position) {
        return ((SectionEntry)adapter.entries().apply(position)).apply();
    }

    public static long getItemId(EntryPagerAdapter adapter, int position) {
        // lift turns an out-of-range position into None instead of throwing, so itemIdOf receives
        // None for a missing entry.
        return ItemIds.MODULE$.itemIdOf(
                (Option) adapter.entries().lift().apply(
                        scala.runtime.BoxesRunTime.boxToInteger(position)
                )
        );
    }

    public static int getItemPosition(EntryPagerAdapter adapter, Object object) {
        // Non-fragments, and fragments whose arguments don't name an entry of this adapter, get
        // POSITION_NONE; any other fragment gets its entry's index, e.g. 2 for the third entry.
        return scala.runtime.BoxesRunTime.unboxToInt(ViewBinder.MODULE$.of(
                object
        ).as(
                scala.reflect.ClassTag$.MODULE$.apply(Fragment.class),
                ViewSource.MODULE$
        ).flatMap(
                new PagerEntryIndexer(adapter)
        ).getOrElse(
                new NoPositionValue(adapter)
        ));
    }

    public static Option entryFor(EntryPagerAdapter adapter, Object object) {
        // indexOf compares with equals, so a value absent from the list gives -1 and maps to None;
        // position 0 is the valid Some(0).
        final int pos = adapter.entries().indexOf(object);
        return pos < 0 ? None$.MODULE$ : new Some<>(scala.runtime.BoxesRunTime.boxToInteger(pos));
    }

    public static boolean setCurrentEntry(EntryPagerAdapter adapter, ViewPager viewPager, Object fragment) {
        // Returns true only when optIndexOf finds a position, and in that case the pager scrolls
        // there as a side effect.
        return adapter.optIndexOf(fragment).map(
                new PageSelector(adapter, viewPager)
        ).isDefined();
    }

    public static void clearPrimaryItem(EntryPagerAdapter adapter) {
        // Resets the stored primary item to None.
        adapter.setCurrentPrimaryItem((Option) None$.MODULE$);
    }

    public static void setPrimaryItem(EntryPagerAdapter adapter, ViewGroup container, int position, Object object) {
        // The superclass call goes first. The object, passed through ViewBinder's as for Fragment,
        // is then recorded as the current primary item.
        adapter.superSetPrimaryItem(container, position, object);
        adapter.setCurrentPrimaryItem(
                ViewBinder.MODULE$.of(object).as(
                        scala.reflect.ClassTag$.MODULE$.apply(Fragment.class),
                        ViewSource.MODULE$
                )
        );
    }
}
