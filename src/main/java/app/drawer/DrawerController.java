package app.drawer;

import android.content.Context;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.d_2;
import androidx.drawerlayout.widget.DrawerLayout;

import c5.l0_2;

import app.fragment.SectionEntry;
import app.fragment.SectionPagerHost;
import app.fragment.TinyFragmentAdapterContract;

import host.HostContext;
import host.HostDrawerToggle;

import jp.co.ixnerex.toaster.navigation.drawer.DrawerItemAdapter;
import jp.co.ixnerex.toaster.navigation.drawer.DrawerItems;
import jp.co.ixnerex.toaster.navigation.drawer.DrawerListElement;
import jp.co.ixnerex.toolbox.support.v4.view.SwipelessViewPager;

import listeners.ItemClickListeners;

import app.logging.TaggedLogger;

import p5.l_2;
import p5.n_2;
import p5.w_2;
import p5.x_2;

import app.resources.ResourceIds;

import app.state.UiHandlerProvider;

import tasks.RunnableFactory;

import y4.a1_2;
import y4.b1_2;
import y4.i2_2;
import y4.m2_2;

import z4.d1_2;
import z4.r0_2;
import z4.t0_2;

public class DrawerController
{
    public final HostContext host;
    private final Context context;
    private final ListView drawerList;
    private final DrawerLayout drawerLayout;
    private HostDrawerToggle drawerToggle;
    private volatile boolean toggleReady;
    private final DrawerItemAdapter drawerAdapter;
    private final SwipelessViewPager viewPager;
    private final SectionPagerHost pagerAdapter;
    private t0_2<DrawerListElement> navEntries;
    private final Runnable closeDrawerTask;
    private final Runnable rebuildTask;
    private final Runnable updateTitleTask;

    public DrawerController(HostContext host)
    {
        this.host = host;
        this.context = (Context) host;
        // Starts with an empty list so the first rebuild always differs and fills the drawer.
        this.navEntries = (t0_2) m2_2.MODULE$.c().a(l0_2.MODULE$);
        this.drawerAdapter = new DrawerItemAdapter((Context) host);

        d_2 activity = (d_2) host;
        this.drawerList = (ListView)activity.findViewById(ResourceIds.drawerListId);
        this.drawerLayout = (DrawerLayout)activity.findViewById(ResourceIds.drawerLayoutId);
        this.viewPager = (SwipelessViewPager)activity.findViewById(ResourceIds.viewPagerId);
        // The pager adapter is built from this controller, so it must come after the views it
        // reads.
        this.pagerAdapter = new EntryPagerAdapter(this);

        this.rebuildTask = RunnableFactory.MODULE$.wrap(
            new p5.c_2() {
                @Override
                public Object apply() {
                    apply$mcV$sp();
                    return w_2.b;
                }

                @Override
                public void apply$mcV$sp() {
                    rebuildEntries();
                }
            }
        );
        this.closeDrawerTask = RunnableFactory.MODULE$.wrap(
            new p5.c_2() {
                @Override
                public Object apply() {
                    apply$mcV$sp();
                    return w_2.b;
                }

                @Override
                public void apply$mcV$sp() {
                    closeDrawer();
                }
            }
        );
        this.updateTitleTask = RunnableFactory.MODULE$.wrap(
            new p5.c_2() {
                @Override
                public Object apply() {
                    apply$mcV$sp();
                    return w_2.b;
                }

                @Override
                public void apply$mcV$sp() {
                    HostDrawerToggle toggle = getDrawerToggle();
                    toggle.updateActionBarTitle(toggle.updateActionBarTitle$default$1());
                }
            }
        );
    }

    /**
     * Lazily builds the toggle once under the lock; toggleReady is volatile so getDrawerToggle can
     * skip the lock after the first build.
     */
    private HostDrawerToggle createDrawerToggle()
    {
        synchronized (this) {
            // Rechecked inside the lock so two racing callers build only one toggle.
            if (!toggleReady) {
                drawerToggle = new DrawerToggle(this);
                toggleReady = true;
            }
        }
        return drawerToggle;
    }

    private void setNavEntries(t0_2<DrawerListElement> value)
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

    public void notifyHostChanged()
    {
        host.refreshHost();
    }

    public DrawerItemAdapter getDrawerAdapter()
    {
        return drawerAdapter;
    }

    public t0_2<DrawerListElement> getNavEntries()
    {
        return navEntries;
    }

    public ListView getDrawerList()
    {
        return drawerList;
    }

    /**
     * Selects the element's navigable entry in the pager; only when selection succeeds is the item
     * checked and the drawer closed.
     */
    public void onDrawerItemClick(final AdapterView<?> parent, final int position)
    {
        DrawerListElement item = (DrawerListElement) getDrawerAdapter().getItem(position);

        item.getNavigableItems()
            .w(new l_2<SectionEntry, Object>() {
                @Override
                public Object apply_2(SectionEntry entry) {
                    return x_2.a(selectEntry(entry));
                }
            })
            .b(new l_2<SectionEntry, Object>() {
                @Override
                public Object apply_2(SectionEntry entry) {
                    ((d_2) host).n1();
                    ((ListView) parent).setItemChecked(position, true);
                    getDrawerLayout().f(parent);
                    return w_2.b;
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
     * Closes the drawer after delay milliseconds, only if the host currently has a UI handler.
     */
    public void postDelayedTask(final int delay)
    {
        ((UiHandlerProvider) host).getUiHandler()
            .foreach(
                new l_2<Handler, Object>() {
                    @Override
                    public Object apply_2(Handler handler) {
                        return x_2.a(handler.postDelayed(getCloseDrawerTask(), delay));
                    }
                }
            );
    }

    public int getRebuildDelay()
    {
        return 1000;
    }

    /**
     * Rebuilds only when the freshly built items differ from the current ones, so unchanged calls
     * leave the list and pager untouched.
     */
    public void rebuildEntries()
    {
        t0_2<DrawerListElement> items = DrawerItems.MODULE$.buildDrawerItems(getContext());
        t0_2<DrawerListElement> current = getNavEntries();
        if (!(current == null ? items == null : current.equals(items))) {
            TaggedLogger.forObject(this.host).info("rebuild list elements");
            this.setNavEntries(items);
            ((TinyFragmentAdapterContract)getPagerAdapter()).swapEntries(getNavEntries().flatMap(
                new l_2<DrawerListElement, d1_2<SectionEntry>>() {
                    @Override
                    public d1_2<SectionEntry> apply_2(DrawerListElement items) {
                        d1_2 e = b1_2.MODULE$.b(items.getNavigableItems());
                        return e;
                    }
                },
                r0_2.MODULE$.g()
            ));
            // The offscreen limit is only ever raised to the page count, so every page stays alive
            // and none is recreated on swipe.
            if (getViewPager().getOffscreenPageLimit() < getPagerAdapter().getCount()) {
                getViewPager().setOffscreenPageLimit(getPagerAdapter().getCount());
            }
            // The adapter is detached while it is cleared and refilled, then set again so the list
            // redraws once.
            getDrawerList().setAdapter(null);
            getDrawerAdapter().clear();
            this.getNavEntries().foreach(
                new l_2<DrawerListElement, Object>() {
                    @Override
                    public Object apply_2(DrawerListElement el) {
                        getDrawerAdapter().add(el);
                        return w_2.b;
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

    public void closeDrawer()
    {
        // 8388611 is Gravity.START
        if (getDrawerLayout().C(8388611)) {
            getDrawerLayout().h();
        }
    }

    public boolean selectEntry(SectionEntry entry)
    {
        return getPagerAdapter().setCurrentEntry(getViewPager(), entry);
    }

    public void setupViews()
    {
        // Entries are built before the click listener and first checked item, and before the pager
        // gets its adapter, so position 0 exists.
        rebuildEntries();
        getDrawerList().setOnItemClickListener(
            ItemClickListeners.MODULE$.toListener(
                new n_2() {
                    @Override
                    public Object apply(Object parent, Object position) {
                        onDrawerItemClick((AdapterView<?>) parent, x_2.y(position));
                        return w_2.b;
                    }
                }
            )
        );
        getDrawerList().setItemChecked(0, true);
        getViewPager().setAdapter((androidx.viewpager.widget.a_2) getPagerAdapter());
        getViewPager().setOnPageChangeListener(new PageChangeListener());
    }

    public Runnable getUpdateTitleTask()
    {
        return updateTitleTask;
    }

    public class PageChangeListener extends androidx.viewpager.widget.c_2.m_2
    {
        public DrawerController getDrawerController()
        {
            return DrawerController.this;
        }

        @Override
        public void onPageSelected(int position)
        {
            getDrawerController().notifyHostChanged();
            ((UiHandlerProvider) getDrawerController().host).getUiHandler()
                .foreach(
                    new l_2<Handler, Object>() {
                        @Override
                        public Object apply_2(Handler handler) {
                            return x_2.a(handler.postDelayed(getDrawerController().getUpdateTitleTask(), 50L));
                        }
                    }
                );
            ((a1_2) ((TinyFragmentAdapterContract) getDrawerController().getPagerAdapter())
                .entries().lift().apply_2(x_2.f(position)))
                .r(new EntryIndexMapper(this))
                .w(new l_2<i2_2<SectionEntry, Object>, Object>() {
                    @Override
                    public Object apply_2(i2_2<SectionEntry, Object> im) {
                        // indexWhere gives -1 when no drawer element holds the entry; such pages
                        // check nothing.
                        return x_2.a(im.k() >= 0);
                    }
                })
                .b(
                    new l_2<i2_2<SectionEntry, Object>, Object>() {
                        @Override
                        public Object apply_2(i2_2<SectionEntry, Object> im) {
                            int position = im.k();
                            getDrawerController().getDrawerList().setItemChecked(position, true);
                            return w_2.b;
                        }
                    }
                );
        }
    }
}
