/*
 * Hosts the portal section of the browser as a Fragment whose pages sit in a view pager. Most
 * lifecycle and menu callbacks pass to shared helper objects, and methods such as createFragment,
 * saveState and the super-prefixed ones give those helpers the Fragment base behaviour. The inner
 * PortalNavigator builds pages from the available portal items and records that list. onResume
 * rebuilds the pages when the item labels change, and selectCurrentPage moves each pager to an
 * index taken from the recorded list. The navigator and the pager prefs are each created lazily,
 * once, guarded by bits of bitmap$0.
 */
package app.webview2;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.analytics.FragmentVisibilityAware;
import app.analytics.FragmentVisibilityHelper;
import app.lifecycle.LifecycleHooks;
import app.launch2.Navigator;
import app.launch2.NavigatorFactory;
import app.launch2.NavigatorHost;
import app.logging.TaggedLogger;
import app.resources.ResIds;
import app.resources.ResourceIds;
import app.sections.FragmentOps;
import app.sections.PageOperator;
import app.sections.WebManager;
import app.sections.WebMaster;
import app.storage3.PageItem;
import app.storage3.PageItems;
import app.storage3.PagerLockPrefs;
import app.storage3.PagerViewMapper;
import app.storage3.PagerVisibilityHelper;

import scala.collection.immutable.Nil$;

import java.io.Serializable;

import jp.co.ixnerex.toolbox.support.v4.view.SwipelessViewPager;

import scala.Option;
import scala.Symbol$;
import scala.Symbol;
import scala.Predef$;
import scala.Tuple2;
import scala.Predef;

import scala.collection.Seq$;
import scala.collection.Seq;

public class PortalFragment extends Fragment implements BrowserHost, FragmentVisibilityAware, NavigatorHost {
    private TaggedLogger navigation;
    private PortalNavigator portalContent;
    /**
     * Filled lazily by computePrefs; a None result is cached like any other value.
     */
    private Option<PagerLockPrefs> portalMenu;
    /**
     * onResume compares the labels of this list against the currently available pages, and
     * PortalNavigator.onPopupReady replaces it.
     */
    private Seq<PageItem> portalSource;
    // Bit 1: portalContent initialized, bit 2: portalMenu initialized
    private volatile byte bitmap$0;

    /**
     * This is double-checked initialisation: it re-tests the bit under the lock so the navigator
     * is built at most once, even when two callers race past the unlocked check in
     * createPopupFactory.
     */
    private PortalNavigator computePopupFactory() {
        synchronized (this) {
            if ((byte) (this.bitmap$0 & 1) == 0) {
                this.portalContent = new PortalNavigator();
                this.bitmap$0 |= 1;
            }
            scala.runtime.BoxedUnit unit = scala.runtime.BoxedUnit.UNIT;
        }
        return this.portalContent;
    }

    private Option computePrefs() {
        synchronized (this) {
            if ((byte) (this.bitmap$0 & 2) == 0) {
                // Once bit 2 is set the mapping never runs again, even if it returned None, so
                // later calls to getPrefs keep returning this first result.
                this.portalMenu = PagerViewMapper.mapPager(this);
                this.bitmap$0 |= 2;
            }
            scala.runtime.BoxedUnit unit = scala.runtime.BoxedUnit.UNIT;
        }
        return this.portalMenu;
    }

    @Override
    public void onDestroyed() {
        super.onDestroy();
    }

    @Override
    public void onHide() {
        super.onResume();
    }

    @Override
    public Seq<Object> getMenuSource() {
        return BrowserHelper.createPageTitles(this).toSeq();
    }

    @Override
    public boolean superOnOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void createFragment(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public Option<SwipelessViewPager> getPager() {
        return BrowserHelper.findWebViewPager(this);
    }

    @Override
    public void setUserVisible(boolean z) {
        super.setUserVisibleHint(z);
    }

    @Override
    public void attachActivity(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Replaces the base onCreate: FragmentOps receives the bundle, and the base call is reached
     * through createFragment.
     */
    @Override
    public void onCreate(Bundle bundle) {
        FragmentOps.restoreState(this, bundle);
    }

    @Override
    public void createMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onCreateTracking() {
        PagerVisibilityHelper.hide(this);
    }

    @Override
    public Navigator getNavigator() {
        return NavigatorFactory.create(this);
    }

    @Override
    public void onInitialize(Bundle bundle) {
        LifecycleHooks.onCreateHook(this, bundle);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // Restores homepages first, then selects a page from whatever portal list is recorded at
        // that point.
        BrowserHelper.restoreHomepages(this, bundle);
        selectCurrentPage();
    }

    @Override
    public Resources resources() {
        return FragmentOps.getResources2(this);
    }

    @Override
    public void onAttach(Activity activity) {
        FragmentOps.attachTo(this, activity);
    }

    @Override
    public void superOnActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        LifecycleHooks.hookOptionsMenu(this, menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return BrowserHelper.inflateBrowserView(this, layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroy() {
        FragmentOps.destroy(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return BrowserHelper.handleMenuSelection(this, menuItem);
    }

    @Override
    public void onPause() {
        PagerVisibilityHelper.show(this);
    }

    @Override
    public void onResume() {
        FragmentVisibilityHelper.onFragmentStart(this);
        // Labels of the list recorded at the last page build; this starts as the empty Nil set in
        // the constructor.
        Seq<String> mapPortalNames = mapPortalNames(getPortalSource());
        // Labels of the pages available now. Example: a recorded Nil against available items
        // labelled A and B compares [] with [A, B], so the pages are rebuilt; if both are empty,
        // nothing happens. Equality depends on order, so [B, A] against [A, B] also triggers a
        // rebuild.
        Seq<String> mapPortalNames2 = mapPortalNames(PageItems.MODULE$.availablePages(getActivity()));
        // Rebuild the pages only when the available portals changed
        if (mapPortalNames == null ? mapPortalNames2 != null : !mapPortalNames.equals(mapPortalNames2)) {
            final class PagesReloader extends scala.runtime.AbstractFunction1 implements Serializable {
                @Override
                public final Object apply(Object o) {
                    reload((WebMaster) o);
                    return scala.runtime.BoxedUnit.UNIT;
                }

                public final void reload(WebMaster master) {
                    // Order matters: refreshAll runs first, then onPopupReady adds pages and
                    // records the new list, and only after that can selectCurrentPage pick an
                    // index from that list.
                    PortalFragment.this.createPopupFactory().refreshAll();
                    PortalFragment.this.createPopupFactory().onPopupReady(master);
                    PortalFragment.this.selectCurrentPage();
                }
            }
            // If getPages yields nothing, no reload runs and portalSource keeps its old labels, so
            // the next resume compares again.
            WebManager.MODULE$.getPages(getActivity()).foreach(new PagesReloader());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        FragmentOps.saveState(this, bundle);
    }

    @Override
    public boolean shouldShowMenu(Seq<Object> items) {
        return LifecycleHooks.checkShowMenu(this, items);
    }

    @Override
    public void saveState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        FragmentVisibilityHelper.onFragmentVisibilityChanged(this, z);
    }

    @Override
    public void trackScreen() {
        FragmentVisibilityHelper.onFragmentSendScreen(this);
    }

    @Override
    public void setLogger(TaggedLogger taggedLogger) {
        this.navigation = taggedLogger;
    }

    @Override
    public void onShow() {
        super.onPause();
    }

    public class PortalNavigator extends BrowserHost.PopupFactory {
        /**
         * Shared by every navigator instance, so all portal navigators report the same section
         * name.
         */
        private static Symbol portalSymbol = Symbol$.MODULE$.apply("Portal");
        private final int pageId = ResIds.portalPage;
        private final Symbol sectionName = PortalNavigator.portalSymbol;

        public PortalNavigator() {
            super(PortalFragment.this);
        }

        private int pageId() {
            return this.pageId;
        }

        public PortalFragment owner() {
            return PortalFragment.this;
        }

        @Override
        public Symbol name() {
            return this.sectionName;
        }

        @Override
        public boolean onPopupSelected(int i) {
            // Selecting the current-page item reloads this portal page and always counts as
            // handled. Any other item goes to isPageRestored with a one-entry map from pageIdKey
            // to this page id, and that call's answer is returned.
            int currentItemId = ResourceIds.currentPageItem;
            boolean handled = true;
            if (i == currentItemId) {
                loadPageAsync(pageId());
            } else {
                Predef$ predef = Predef$.MODULE$;
                handled = isPageRestored(i, (scala.collection.immutable.Map) predef.Map()
                        .apply(predef.wrapRefArray(new Tuple2[]{Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(predef.ArrowAssoc(scala.runtime.BoxesRunTime.boxToInteger(ResourceIds.pageIdKey)), scala.runtime.BoxesRunTime.boxToInteger(pageId()))})));
            }
            return handled;
        }

        @Override
        public void onPopupReady(WebMaster webMaster) {
            Seq availablePages = PageItems.MODULE$.availablePages(owner().getActivity());
            // With no available items, a single page is added under the portal page id; otherwise
            // one home page is added per item, using each item's value.
            if (availablePages.isEmpty()) {
                addPage(pageId(), webMaster);
            } else {
                final class PageAdder extends scala.runtime.AbstractFunction1 implements Serializable {
                    private final WebMaster master;

                    public PageAdder(WebMaster master) {
                        this.master = master;
                    }

                    @Override
                    public final Object apply(Object o) {
                        add((PageItem) o);
                        return scala.runtime.BoxedUnit.UNIT;
                    }

                    public final void add(PageItem pageItem) {
                        PortalNavigator.this.addHomePage(pageItem.getValue(), master);
                    }
                }
                availablePages.foreach(new PageAdder(webMaster));
            }
            // Recorded even when empty, so on the next resume an empty list compares equal to an
            // empty list of available pages.
            owner().setPortalSource(availablePages);
        }
    }

    @Override
    public PageOperator pages() {
        return createPopupFactory();
    }

    @Override
    public PortalNavigator createPopupFactory() {
        // Fast path without the lock: bit 1 is read from the volatile field, and
        // computePopupFactory writes portalContent before setting the bit, so a set bit means the
        // navigator is already visible.
        return (byte) (this.bitmap$0 & 1) == 0 ? computePopupFactory() : this.portalContent;
    }

    @Override
    public Option<PagerLockPrefs> getPrefs() {
        return (byte) (this.bitmap$0 & 2) == 0 ? computePrefs() : this.portalMenu;
    }

    private Seq<PageItem> getPortalSource() {
        return this.portalSource;
    }

    public void setPortalSource(Seq<PageItem> items) {
        this.portalSource = items;
    }

    public PortalFragment() {
        FragmentOps.onAttached(this);
        LifecycleHooks.register(this);
        PagerViewMapper.prepare(this);
        PagerVisibilityHelper.prepare(this);
        BrowserHelper.syncSession(this);
        FragmentVisibilityHelper.onFragmentCreated(this);
        NavigatorFactory.install(this);
        // Starting with Nil rather than null lets onResume and selectCurrentPage map and search
        // the list before any pages are built.
        this.portalSource = (Seq<PageItem>) (Seq) Nil$.MODULE$;
    }

    private Seq<String> mapPortalNames(Seq<PageItem> items) {
        final class LabelMapper extends scala.runtime.AbstractFunction1<PageItem, String> implements Serializable {
            public LabelMapper(PortalFragment fragment) {}

            @Override
            public final String apply(PageItem pageItem) {
                return pageItem.getLabel();
            }
        }
        // Keeps the item order, which the equality check in onResume depends on.
        return (Seq<String>) items.map(new LabelMapper(this), (scala.collection.generic.CanBuildFrom) Seq$.MODULE$.canBuildFrom());
    }

    public void selectCurrentPage() {
        // A negative index skips selection entirely.
        int index = PageItems.MODULE$.findMaxIndex(getPortalSource());
        if (index >= 0) {
            final class PageSelector extends scala.runtime.AbstractFunction1 implements Serializable {
                private final int index;

                public PageSelector(PortalFragment fragment, int index) {
                    this.index = index;
                }

                @Override
                public final Object apply(Object o) {
                    select((ViewPager) o);
                    return scala.runtime.BoxedUnit.UNIT;
                }

                public final void select(ViewPager pager) {
                    pager.setCurrentItem(index);
                }
            }
            // titles() may hold zero or more pagers, and each one is moved to the same index.
            createPopupFactory().titles().foreach(new PageSelector(this, index));
        }
    }
}
