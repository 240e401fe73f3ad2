/*
 * Function that setCurrentEntry maps over an adapter position to move the pager to that page.
 */
package app.fragment;

import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;

public final class PageSelector extends scala.runtime.AbstractFunction1 implements Serializable {
    private final ViewPager viewPager;

    public PageSelector(EntryPagerAdapter $outer, ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final Object apply(Object v1) {
        // Only the side effect matters; BoxedUnit.UNIT is the function's Unit result.
        this.selectPosition(scala.runtime.BoxesRunTime.unboxToInt(v1));
        return scala.runtime.BoxedUnit.UNIT;
    }

    @Override
    public void apply$mcVI$sp(int pos) {
        // The true flag asks ViewPager to scroll smoothly to the page rather than jump straight to
        // it.
        this.viewPager.setCurrentItem(pos, true);
    }

    public final void selectPosition(int pos) {
        this.apply$mcVI$sp(pos);
    }
}
