package app.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import y4.a1_2;

import z4.t0_2;

/**
 * Adapter class for encapsulating logic about a list of [[SectionEntry]] objects and
 * their management as Fragments in Android.
 */
public interface EntryPagerAdapter<A extends SectionEntry> {

    <B> a1_2<Object> optIndexOf(B entry);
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
    a1_2<Fragment> getCurrentPrimaryItem();

    /**
     * The stored value behind getCurrentPrimaryItem; it is empty after clearPrimaryItem.
     */
    a1_2<Fragment> currentPrimaryItem();

    /**
     * set the current primary item
     */
    void setCurrentPrimaryItem(a1_2<Fragment> fragment);

    /**
     * superclass invocation of setPrimaryItem()
     */
    void superSetPrimaryItem(ViewGroup container, int position, Object object);

    /**
     * the data contained by this pager as a sequentially accessible entry list
     */
    t0_2<A> entries();
}
