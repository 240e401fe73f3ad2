package app.fragment;

import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;

public final class PageSelector extends p5.i_2 implements Serializable {
    private final ViewPager viewPager;

    public PageSelector(EntryPagerAdapter $outer, ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final Object apply_2(Object v1) {
        this.selectPosition(p5.x_2.y(v1));
        return p5.w_2.b;
    }

    @Override
    public void apply$mcVI$sp(int pos) {
        // The second argument makes the page change scroll smoothly.
        this.viewPager.M(pos, true);
    }

    public final void selectPosition(int pos) {
        this.apply$mcVI$sp(pos);
    }
}
