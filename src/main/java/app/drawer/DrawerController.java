/*
 * Keeps a navigation drawer list and a section view pager in step. Drawer elements are rebuilt
 * from DrawerItems and flattened into the pager's entries, and a selection in either widget moves
 * the other. The constructor looks up the list, layout and pager views from the host activity, so
 * the host's content view must already hold those ids. setupViews runs the first rebuild, wires
 * the click and page-change listeners and attaches the pager adapter. The close, rebuild and title
 * tasks are built once and exposed for posting on the host's UI handler, and the drawer toggle is
 * created lazily on first use.
 */
package app.drawer;

import android.content.Context;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import scala.collection.immutable.Nil$;

import app.fragment.SectionEntry;
import app.fragment.SectionPagerHost;
import app.fragment.TinyFragmentAdapterContract;

import app.context.HostContext;
import host.HostDrawerToggle;

import jp.co.ixnerex.toaster.navigation.drawer.DrawerItemAdapter;
import jp.co.ixnerex.toaster.navigation.drawer.DrawerItems;
import jp.co.ixnerex.toaster.navigation.drawer.DrawerListElement;
import jp.co.ixnerex.toolbox.support.v4.view.SwipelessViewPager;

import listeners.ItemClickListeners;

import app.logging.TaggedLogger;

import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

import app.resources.ResourceIds;

import app.state.UiHandlerProvider;

import lookup.RunnableFactory;

import scala.Option;
import scala.Option$;
import scala.Tuple2;
import scala.package$;

import scala.collection.IndexedSeq$;
import scala.collection.IndexedSeq;

public class DrawerController
{
    /**
     * The host is cast to Context, AppCompatActivity and UiHandlerProvider here, and to
     * FragmentActivity by EntryPagerAdapter, so it must be all of these; a mismatch fails with
     * ClassCastException at the first cast reached.
     */
    public final HostContext host;
    private final Context context;
    private final ListView drawerList;
    private final DrawerLayout drawerLayout;
    /**
     * Created lazily by createDrawerToggle. toggleReady is volatile and written after
     * drawerToggle, so the unlocked check in getDrawerToggle only sees true once the toggle is
     * visible.
     */
    private HostDrawerToggle drawerToggle;
    private volatile boolean toggleReady;
    private final DrawerItemAdapter drawerAdapter;
    private final SwipelessViewPager viewPager;
    private final SectionPagerHost pagerAdapter;
    private IndexedSeq<DrawerListElement> navEntries;
    private final Runnable closeDrawerTask;
    private final Runnable rebuildTask;
    private final Runnable updateTitleTask;

    public DrawerController(HostContext host)
    {
        this.host = host;
        this.context = (Context) host;
        // Starts as an empty sequence, not null. The first rebuildEntries therefore rebuilds
        // unless buildDrawerItems also returns an empty sequence, and in that case the list
        // adapter is never attached.
        this.navEntries = (IndexedSeq) package$.MODULE$.IndexedSeq().apply(Nil$.MODULE$);
        this.drawerAdapter = new DrawerItemAdapter((Context) host);

        AppCompatActivity activity = (AppCompatActivity) host;
        this.drawerList = (ListView)activity.findViewById(ResourceIds.drawerListId);
        this.drawerLayout = (DrawerLayout)activity.findViewById(ResourceIds.drawerLayoutId);
        this.viewPager = (SwipelessViewPager)activity.findViewById(ResourceIds.viewPagerId);
        // The pager adapter keeps this controller and later reads its nav entries for page titles
        // and its host for the fragment manager.
        this.pagerAdapter = new EntryPagerAdapter(this);

        // rebuildTask reruns rebuildEntries, which does nothing when the built items equal the
        // current ones, so posting it repeatedly is cheap.
        this.rebuildTask = RunnableFactory.MODULE$.create(
            new scala.runtime.AbstractFunction0() {
                @Override
                public Object apply() {
                    apply$mcV$sp();
                    return BoxedUnit.UNIT;
                }

                @Override
                public void apply$mcV$sp() {
                    rebuildEntries();
                }
            }
        );
        this.closeDrawerTask = RunnableFactory.MODULE$.create(
            new scala.runtime.AbstractFunction0() {
                @Override
                public Object apply() {
                    apply$mcV$sp();
                    return BoxedUnit.UNIT;
                }

                @Override
                public void apply$mcV$sp() {
                    closeDrawer();
                }
            }
        );
        this.updateTitleTask = RunnableFactory.MODULE$.create(
            new scala.runtime.AbstractFunction0() {
                @Override
                public Object apply() {
                    apply$mcV$sp();
                    return BoxedUnit.UNIT;
                }

                @Override
                public void apply$mcV$sp() {
                    // Going through getDrawerToggle creates the toggle if this task runs before
                    // anything else has asked for it; the title argument is the toggle's own
                    // default.
                    HostDrawerToggle toggle = getDrawerToggle();
                    toggle.updateActionBarTitle(toggle.updateActionBarTitle$default$1());
                }
            }
        );
    }

    /**
     * This is the locked half of a double-checked lazy init. The flag is checked again under the
     * lock, so concurrent first callers build only one DrawerToggle.
     */
    private HostDrawerToggle createDrawerToggle()
    {
        synchronized (this) {
            if (!toggleReady) {
                drawerToggle = new DrawerToggle(this);
                toggleReady = true;
            }
        }
        return drawerToggle;
    }

    private void setNavEntries(IndexedSeq<DrawerListElement> value)
    {
        navEntries = value;
    }

    public Runnable getCloseDrawerTask()
    {
        return closeDrawerTask;
    }

    public Context getContext()
    {
        return context;
    }

    public DrawerLayout getDrawerLayout()
    {
        return drawerLayout;
    }

    public HostDrawerToggle getDrawerToggle()
    {
        return toggleReady ? drawerToggle : createDrawerToggle();
    }

    /**
     * Called when a page is selected and when the drawer opens.
     */
    public void notifyHostChanged()
    {
        host.refreshContent();
    }

    public DrawerItemAdapter getDrawerAdapter()
    {
        return drawerAdapter;
    }

    public IndexedSeq<DrawerListElement> getNavEntries()
    {
        return navEntries;
    }

    public ListView getDrawerList()
    {
        return drawerList;
    }

    /**
     * Looks up the clicked drawer element. Only if it holds a navigable entry and the pager
     * accepts switching to it does this refresh the options menu, check the row and close the
     * drawer. An element without an entry, or a rejected switch, leaves the list unchanged.
     */
    public void onDrawerItemClick(final AdapterView<?> parent, final int position)
    {
        DrawerListElement item = (DrawerListElement) getDrawerAdapter().getItem(position);

        // withFilter runs selectEntry before the foreach body, so the pager has already switched
        // when the row is checked.
        item.getNavigableItems()
            .withFilter(new AbstractFunction1<SectionEntry, Object>() {
                @Override
                public Object apply(SectionEntry entry) {
                    return BoxesRunTime.boxToBoolean(selectEntry(entry));
                }
            })
            .foreach(new AbstractFunction1<SectionEntry, Object>() {
                @Override
                public Object apply(SectionEntry entry) {
                    ((AppCompatActivity) host).supportInvalidateOptionsMenu();
                    ((ListView) parent).setItemChecked(position, true);
                    // parent is the drawer's ListView, passed as the drawer view to close;
                    // DrawerLayout expects it to be a drawer child.
                    getDrawerLayout().closeDrawer(parent);
                    return BoxedUnit.UNIT;
                }
            });
    }

    public SwipelessViewPager getViewPager()
    {
        return viewPager;
    }

    public SectionPagerHost getPagerAdapter()
    {
        return pagerAdapter;
    }

    /**
     * Posts closeDrawerTask after delay milliseconds on the host's UI handler. When the host's
     * Option of handler is empty, nothing is posted.
     */
    public void postDelayedTask(final int delay)
    {
        ((UiHandlerProvider) host).getUiHandler()
            .foreach(
                new AbstractFunction1<Handler, Object>() {
                    @Override
                    public Object apply(Handler handler) {
                        return BoxesRunTime.boxToBoolean(handler.postDelayed(getCloseDrawerTask(), delay));
                    }
                }
            );
    }

    public int getRebuildDelay()
    {
        return 1000;
    }

    /**
     * Builds fresh drawer items from the context. Only when they differ by equals from the current
     * ones does it replace navEntries, swap in the pager's flattened entries, widen the offscreen
     * limit and refill the list adapter. Example: three elements where the middle one has no
     * navigable entry give two pager entries and an offscreen limit of at least 2.
     */
    public void rebuildEntries()
    {
        IndexedSeq<DrawerListElement> items = DrawerItems.MODULE$.buildDrawerItems(getContext());
        IndexedSeq<DrawerListElement> current = getNavEntries();
        // This is a null-safe equality check; equal lists skip all the work below.
        if (!(current == null ? items == null : current.equals(items))) {
            TaggedLogger.forObject(this.host).info("rebuild list elements");
            this.setNavEntries(items);
            ((TinyFragmentAdapterContract)getPagerAdapter()).swapEntries((IndexedSeq) ((scala.collection.TraversableLike) getNavEntries()).flatMap(
                new AbstractFunction1<DrawerListElement, scala.collection.Iterable<SectionEntry>>() {
                    @Override
                    public scala.collection.Iterable<SectionEntry> apply(DrawerListElement items) {
                        scala.collection.Iterable e = Option$.MODULE$.option2Iterable(items.getNavigableItems());
                        return e;
                    }
                },
                (scala.collection.generic.CanBuildFrom) IndexedSeq$.MODULE$.canBuildFrom()
            ));
            // The limit is raised to the page count so that every page stays alive. It is never
            // lowered when the count shrinks.
            if (getViewPager().getOffscreenPageLimit() < getPagerAdapter().getCount()) {
                getViewPager().setOffscreenPageLimit(getPagerAdapter().getCount());
            }
            // The list is detached while the adapter is cleared and refilled, and reattached after
            // the loop, so it only sees the adapter once it holds the full new set.
            getDrawerList().setAdapter(null);
            getDrawerAdapter().clear();
            this.getNavEntries().foreach(
                new AbstractFunction1<DrawerListElement, Object>() {
                    @Override
                    public Object apply(DrawerListElement el) {
                        getDrawerAdapter().add(el);
                        return BoxedUnit.UNIT;
                    }
                }
            );
            getDrawerList().setAdapter(getDrawerAdapter());
        }
    }

    public Runnable getRebuildTask()
    {
        return rebuildTask;
    }

    /**
     * Runs as closeDrawerTask. It closes every drawer, but only when the start-side drawer is
     * open.
     */
    public void closeDrawer()
    {
        // 8388611 is Gravity.START
        if (getDrawerLayout().isDrawerOpen(8388611)) {
            getDrawerLayout().closeDrawers();
        }
    }

    /**
     * Returns the pager adapter's answer; a false result keeps onDrawerItemClick from touching the
     * list or the drawer.
     */
    public boolean selectEntry(SectionEntry entry)
    {
        return getPagerAdapter().setCurrentEntry(getViewPager(), entry);
    }

    /**
     * rebuildEntries runs first so that both adapters hold entries before row 0 is checked and
     * before the pager adapter is attached to the pager.
     */
    public void setupViews()
    {
        rebuildEntries();
        getDrawerList().setOnItemClickListener(
            ItemClickListeners.MODULE$.toListener(
                new AbstractFunction2() {
                    @Override
                    public Object apply(Object parent, Object position) {
                        onDrawerItemClick((AdapterView<?>) parent, BoxesRunTime.unboxToInt(position));
                        return BoxedUnit.UNIT;
                    }
                }
            )
        );
        getDrawerList().setItemChecked(0, true);
        getViewPager().setAdapter((androidx.viewpager.widget.PagerAdapter) getPagerAdapter());
        getViewPager().setOnPageChangeListener(new PageChangeListener());
    }

    public Runnable getUpdateTitleTask()
    {
        return updateTitleTask;
    }

    /**
     * Follows pager selection back to the drawer: it refreshes the host, schedules a title update
     * and checks the drawer row whose element holds the newly shown entry.
     */
    public class PageChangeListener extends androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener
    {
        public DrawerController getDrawerController()
        {
            return DrawerController.this;
        }

        /**
         * lift turns an out-of-range position into None, so no row is touched. Otherwise
         * EntryIndexMapper pairs the entry with the index of its drawer element.
         */
        @Override
        public void onPageSelected(int position)
        {
            getDrawerController().notifyHostChanged();
            ((UiHandlerProvider) getDrawerController().host).getUiHandler()
                .foreach(
                    new AbstractFunction1<Handler, Object>() {
                        @Override
                        public Object apply(Handler handler) {
                            // The 50 ms delay posts the title update behind this callback rather
                            // than running it inline.
                            return BoxesRunTime.boxToBoolean(handler.postDelayed(getDrawerController().getUpdateTitleTask(), 50L));
                        }
                    }
                );
            ((Option) ((TinyFragmentAdapterContract) getDrawerController().getPagerAdapter())
                .entries().lift().apply(BoxesRunTime.boxToInteger(position)))
                .map(new EntryIndexMapper(this))
                .withFilter(new AbstractFunction1<Tuple2<SectionEntry, Object>, Object>() {
                    @Override
                    public Object apply(Tuple2<SectionEntry, Object> im) {
                        // indexWhere gives -1 when no drawer element holds the entry, and such
                        // pairs are dropped. Example: pager entries come from drawer rows 0 and 2,
                        // so selecting page 1 maps to index 2 and passes.
                        return BoxesRunTime.boxToBoolean(im._2$mcI$sp() >= 0);
                    }
                })
                .foreach(
                    new AbstractFunction1<Tuple2<SectionEntry, Object>, Object>() {
                        @Override
                        public Object apply(Tuple2<SectionEntry, Object> im) {
                            int position = im._2$mcI$sp();
                            // Checks the drawer row, not the pager position; in the example above
                            // that is row 2.
                            getDrawerController().getDrawerList().setItemChecked(position, true);
                            return BoxedUnit.UNIT;
                        }
                    }
                );
        }
    }
}
