/*
 * Ties a SwipelessViewPager of fragments to action-bar navigation tabs inside an activity. The
 * constructor builds the pager and an adapter whose entries come from SourceRegistry. createView
 * installs the adapter and a page listener, and setupTabs adds one tab per entry. Selecting a tab
 * moves the pager and changing the page selects the matching tab, so the two stay in step. The
 * host must be an AppCompatActivity, because it is cast to Context, FragmentActivity and
 * AppCompatActivity.
 */
package ui.tabs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources.ResourceIds;

import scala.collection.IndexedSeq;

import java.io.Serializable;

import jp.co.ixnerex.toaster.model.SourceRegistry;
import jp.co.ixnerex.toolbox.support.v4.view.SwipelessViewPager;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

import app.fragment.ItemRegistry;
import app.fragment.PagerAdapterSupport2;

import app.storage3.Countable;

import scala.Option;

import app.context.HostContext;

public class TabbedPager {

    public final HostContext host;
    
    /**
     * Keeps the action-bar tab selection in step when the pager changes page; tab positions equal
     * page positions because setupTabs adds the tabs in entry order.
     */
    public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        public TabbedPager owner() {
            return TabbedPager.this;
        }

        @Override
        public void onPageSelected(int position) {
            ((AppCompatActivity) owner().host).getSupportActionBar().setSelectedNavigationItem(position);
        }

    }
    
    private final ItemRegistry adapter;

    public ItemRegistry getAdapter() {
        return adapter;
    }

    private final SwipelessViewPager viewPager;

    public SwipelessViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Returns whatever the adapter's setCurrentEntry reports for the entry on this pager.
     */
    public boolean selectEntry(Countable entry) {
        return getAdapter().setCurrentEntry(getViewPager(), entry);
    }

    /**
     * Call this before the pager is shown: it assigns the view id, attaches the adapter and sets
     * the offscreen limit to the page count, which keeps every page alive off screen.
     */
    public View createView(int nextId) {
        getViewPager().setId(nextId);
        getViewPager().setAdapter((PagerAdapter) getAdapter());
        getViewPager().setOffscreenPageLimit(getAdapter().getCount());
        getViewPager().setOnPageChangeListener(new PageChangeListener());
        return getViewPager();
    }

    public int getLayoutId() {
        return ResourceIds.tabbedPager;
    }

    public void setupTabs() {
        final class TabConfigurer extends AbstractFunction1 implements Serializable {
            private final ActionBar actionBar;

            /**
             * Each entry's limit() becomes the tab text and its size() the tab icon, and all tabs
             * share one listener.
             */
            public void configureTab(Countable entry) {
                actionBar.addTab(actionBar.newTab().setText(entry.limit()).setIcon(entry.size()).setTabListener(getTabListener()));
            }
            
            /**
             * Adapts configureTab to the Scala Function1 that foreach expects, returning Unit.
             */
            @Override
            public final Object apply(Object v1) {
                configureTab((Countable) v1); return BoxedUnit.UNIT;
            }
    
            public TabConfigurer(final ActionBar actionBar) { super(); this.actionBar = actionBar; }
        }

        final ActionBar actionBar = ((AppCompatActivity) host).getSupportActionBar();
        // tab navigation mode
        actionBar.setNavigationMode(2);
        // clear the show-title display option
        actionBar.setDisplayOptions(0, 8);
        // Tabs are added in the adapter's entry order, so each tab index equals its page index,
        // which both listeners rely on.
        getAdapter().entries().foreach(new TabConfigurer(actionBar));
    }
    
    private final ActionBar.TabListener tabListener = new ActionBar.TabListener() {

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Moves the pager to the chosen tab with animation, then asks the host to refresh its
            // content and rebuild its options menu.
            getViewPager().setCurrentItem(tab.getPosition(), true);
            host.refreshContent();
            ((AppCompatActivity) host).supportInvalidateOptionsMenu();
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

    };

    public TabbedPager(HostContext host) {
        this.host = host;
        this.viewPager = new SwipelessViewPager((Context) host);

        // A fragment adapter whose paging logic runs in PagerAdapterSupport2's static helpers,
        // each of which is given this adapter; the adapter itself keeps only the tab entries and
        // the current primary fragment.
        final class TabAdapter extends FragmentPagerAdapter implements ItemRegistry<Countable> {
            private Option<Fragment> currentPrimaryItem;
            private final IndexedSeq<Countable> tabEntries;

            public TabAdapter(TabbedPager owner) {
                super(((FragmentActivity) owner.host).getSupportFragmentManager());
                // This runs before tabEntries is assigned, so the primary-item state is set up
                // through the helper first.
                PagerAdapterSupport2.clearPrimaryItem(this);
                tabEntries = SourceRegistry.MODULE$.buildTabList();
            }

            @Override
            public IndexedSeq<Countable> entries() {
                return tabEntries;
            }

            @Override
            public int getCount() {
                return PagerAdapterSupport2.getCount(this);
            }

            @Override
            public Option<Fragment> getCurrentPrimaryItem() {
                return PagerAdapterSupport2.getCurrentPrimaryItem(this);
            }

            @Override
            public Fragment getItem(int position) {
                return PagerAdapterSupport2.getItem(this, position);
            }

            @Override
            public long getItemId(int position) {
                return PagerAdapterSupport2.getItemId(this, position);
            }

            @Override
            public int getItemPosition(Object object) {
                return PagerAdapterSupport2.getItemPosition(this, object);
            }

            @Override
            public Option<Fragment> currentPrimaryItem() {
                return currentPrimaryItem;
            }

            @Override
            public void setCurrentPrimaryItem(Option<Fragment> item) {
                this.currentPrimaryItem = item;
            }

            /**
             * Gives the helper access to FragmentPagerAdapter's own setPrimaryItem, which the
             * override below replaces with the helper's version.
             */
            @Override
            public void superSetPrimaryItem(ViewGroup container,
                    int position, Object object) {
                super.setPrimaryItem(container, position, object);
            }

            @Override
            public <B> Option<Object> optIndexOf(B entry) {
                return PagerAdapterSupport2.entryFor(this, entry);
            }

            @Override
            public <B> boolean setCurrentEntry(ViewPager pager, B entry) {
                return PagerAdapterSupport2.setCurrentEntry(this, pager, entry);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                PagerAdapterSupport2.setPrimaryItem(this, container, position, object);
            }
        }
        // Created after host is assigned, because the adapter reads host to get its fragment
        // manager.
        this.adapter = new TabAdapter(this);
    }

    public ActionBar.TabListener getTabListener() {
        return tabListener;
    }
}
