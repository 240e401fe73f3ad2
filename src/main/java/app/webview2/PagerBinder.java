/*
 * Function applied to the freshly inflated pager layout to wire it up. It gives the ViewPager a
 * wide offscreen limit, a page-change listener and the host's adapter, and attaches a touch
 * listener built from the host activity when the pager is a SwipelessViewPager. It then styles the
 * tab strip and registers an observer on the adapter's data set. The host is held for the
 * function's lifetime and passed to the listener and observer it creates.
 */
package app.webview2;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import scala.reflect.ClassTag$;
import app.resources.ResColors;
import app.resources.ResIds;
import app.resources.ResourceIds;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import app.sections.WebFragment;
import app.ui2.TouchListenerFactory;
import binding.ViewBinder;
import binding.ViewSource;

import java.io.Serializable;

import jp.co.ixnerex.toolbox.support.v4.view.SwipelessViewPager;

public final class PagerBinder extends AbstractFunction1 implements Serializable {
    private final BrowserHost host;

    public PagerBinder(BrowserHost host) {
        super();
        this.host = host;
    }

    public final void configure(View view) {
        ViewPager pager = (ViewPager) view.findViewById(ResourceIds.pager);
        // Keeps up to ten pages on each side of the current one alive, so their web views are not
        // torn down when the user moves between nearby pages.
        pager.setOffscreenPageLimit(10);
        pager.setOnPageChangeListener(new WebFragment.PageChangeListener(host));
        // The cast requires pageList to return a PagerAdapter; anything else throws
        // ClassCastException here.
        pager.setAdapter((PagerAdapter) host.createPopupFactory().pageList());
        // The body runs only when the pager is a SwipelessViewPager; otherwise the option is empty
        // and no touch listener is set.
        ViewBinder.MODULE$.of(pager).as(ClassTag$.MODULE$.apply(SwipelessViewPager.class), ViewSource.MODULE$)
                .foreach(new AbstractFunction1() {
                    public final void attachActivity(SwipelessViewPager viewPager) {
                        viewPager.touchListener = TouchListenerFactory.MODULE$.createTouchListener(((Fragment)host).getActivity());
                    }
                    @Override
                    public final Object apply(Object obj) {
                        attachActivity((SwipelessViewPager) obj);
                        return BoxedUnit.UNIT;
                    }
                });

        int tabId = ResourceIds.pagerTabStrip;
        PagerTabStrip strip = (PagerTabStrip) view.findViewById(tabId);
        strip.setDrawFullUnderline(false);
        strip.setTabIndicatorColorResource(ResColors.tabIndicator);

        // The observer gets the strip id and the title resource, so it can react when the adapter
        // reports added or removed pages.
        WebFragment.VisibilityObserver observer = new WebFragment.VisibilityObserver(host, tabId, ResIds.browserTitle);
        ((PagerAdapter) host.createPopupFactory().pageList()
        ).registerDataSetObserver(observer);
    }

    public BrowserHost getHost() {
        return host;
    }

    /**
     * Function1 entry point used by Taps.tap; the result is ignored, so Unit is returned boxed.
     */
    @Override
    public final Object apply(Object obj) {
        configure((View) obj);
        return BoxedUnit.UNIT;
    }
}
