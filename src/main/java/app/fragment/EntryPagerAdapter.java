package app.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import scala.Option;

import scala.collection.IndexedSeq;

/**
 * Adapter class for encapsulating logic about a list of [[SectionEntry]] objects and
 * their management as Fragments in Android.
 */
public interface EntryPagerAdapter<A extends SectionEntry> {

    <B> Option<Object> optIndexOf(B entry);
    <B> boolean setCurrentEntry(ViewPager viewPager, B targetEntry);

    /**
     * how many elements are in the pager?
     */
    int getCount();

    /**
     * Derived from the entry at the position, so ids follow the entries and not the positions.
     */
    long getItemId(int position);

    /**
     * get the current, `primary` entry
     */
    Option<Fragment> getCurrentPrimaryItem();

    /**
     * The stored value behind getCurrentPrimaryItem; it is empty after clearPrimaryItem.
     */
    Option<Fragment> currentPrimaryItem();

    /**
     * set the current primary item
     */
    void setCurrentPrimaryItem(Option<Fragment> fragment);

    /**
     * superclass invocation of setPrimaryItem()
     */
    void superSetPrimaryItem(ViewGroup container, int position, Object object);

    /**
     * the data contained by this pager as a sequentially accessible entry list
     */
    IndexedSeq<A> entries();
}
