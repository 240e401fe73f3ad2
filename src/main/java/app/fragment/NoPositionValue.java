/*
 * Fallback value for getItemPosition when a fragment's entry has no position in the adapter.
 */
package app.fragment;

import androidx.viewpager.widget.PagerAdapter;

import java.io.Serializable;

public final class NoPositionValue extends scala.runtime.AbstractFunction0 implements Serializable {
    public NoPositionValue(EntryPagerAdapter<SectionEntry> $outer) { }

    public final int position() { return this.apply$mcI$sp(); }
    @Override
    public final Object apply() { return scala.runtime.BoxesRunTime.boxToInteger(this.position()); }

    /**
     * ViewPager reads POSITION_NONE as the item no longer being in the adapter, so it removes that
     * page.
     */
    @Override
    public int apply$mcI$sp() { return PagerAdapter.POSITION_NONE; }
}
