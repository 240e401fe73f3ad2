/*
 * Covers the start of the app and its main screen. The launcher intent is resolved to
 * BarTabActivity, and the tests check its five tabs and their pages, the options menu and a
 * dialog, that the selected tab survives recreation, and the hand-over to the drawer screen once
 * the drawer style is stored. The main looper is idled after each launch, selection or recreation
 * so that posted fragment work has run before the pages are checked. The last test checks that
 * HostActivity starts the news service only once, even across a recreation.
 */
package jp.co.ixnerex.toaster.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.activity.RequestCodes;
import app.analytics.TrackingHub;
import app.launch2.DialogId;
import app.resources.ResIds;
import app.resources.ResourceIds;
import app.storage3.ActivityNavigator;
import app.ui.ModuleFragment;
import app.ui.StorageChooserFragment;
import app.webview2.BrowserFragment2;
import app.webview2.PortalFragment;
import jp.co.ixnerex.toaster.download.provider.DownloadsContract;
import jp.co.ixnerex.toaster.main.HostActivity;
import jp.co.ixnerex.toaster.model.AppConfigHelper;
import jp.co.ixnerex.toaster.model.MyApplication;
import jp.co.ixnerex.toaster.navigation.drawer.DrawerActivity;
import jp.co.ixnerex.toaster.navigation.tab.BarTabActivity;
import jp.co.ixnerex.toaster.news.service.NewsService;
import newslist.NewsHostFragment;

/** The start and the main screen: tabs, their pages, menu and dialogs, recreation, drawer style. */
@RunWith(RobolectricTestRunner.class)
public class BarTabActivityTest {
    /**
     * The fragment class for each tab, in tab order. Index 3 is the news page and index 4 is the
     * help browser that actionQ selects.
     */
    private static final Class<?>[] PAGES = {PortalFragment.class, StorageChooserFragment.class,
            ModuleFragment.class, NewsHostFragment.class, BrowserFragment2.class};
    /** The drawer lists the sections in its own order: browser, news, library, download, help. */
    private static final Class<?>[] DRAWER_PAGES = {PortalFragment.class, NewsHostFragment.class,
            StorageChooserFragment.class, ModuleFragment.class, BrowserFragment2.class};

    @Before
    public void grantStorage() {
        // Grants the storage permission before every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Uses the package's launcher intent, asserts that it points at BarTabActivity, sets the
     * activity up with that intent, and idles the main looper so that the first page is in place.
     */
    private static ActivityController<BarTabActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(BarTabActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<BarTabActivity> controller = Robolectric.buildActivity(BarTabActivity.class, launcher).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * The primary item is wrapped in a holder whose get() returns the fragment currently shown by
     * the pager.
     */
    private static Fragment shownPage(BarTabActivity activity) {
        return (Fragment) activity.getTabsController().getAdapter().getCurrentPrimaryItem().get();
    }

    @Test
    public void appStartsAndLauncherShowsFiveTabs() {
        Application app = RuntimeEnvironment.getApplication();
        // Checks the application setup before any screen opens: the application class, the loaded
        // config, the download authority matching its resource, and the analytics delegate.
        assertTrue(app instanceof MyApplication);
        assertNotNull(AppConfigHelper.getConfig());
        assertEquals(app.getString(ResIds.downloadAuthority), DownloadsContract.getAuthority());
        assertNotNull(TrackingHub.MODULE$.getDelegate());

        ActionBar bar = launch().get().getSupportActionBar();
        // There are five tabs, matching PAGES. Tab 0 carries the browser title, and the bar is in
        // tab navigation mode.
        assertEquals(5, bar.getTabCount());
        assertEquals(app.getString(ResIds.browserTitle), bar.getTabAt(0).getText().toString());
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
    }

    @Test
    public void selectingATabShowsItsPage() {
        BarTabActivity activity = launch().get();
        ActionBar bar = activity.getSupportActionBar();
        ViewPager pager = activity.findViewById(ResourceIds.tabbedPager);
        // Walking down from the last tab makes each selection in the loop differ from the one
        // before it.
        for (int i = PAGES.length - 1; i >= 0; i--) {
            bar.selectTab(bar.getTabAt(i));
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
            assertSame(PAGES[i], shownPage(activity).getClass());
            // Every shown page must be one that the activity says it handles.
            assertTrue(activity.isFragmentHandled(shownPage(activity)));
        }
    }

    @Test
    public void optionsMenuAndDialogs() {
        BarTabActivity activity = launch().get();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        // All four actions must exist after the menu is created and prepared.
        for (int id : new int[]{ResourceIds.actionS, ResourceIds.actionE, ResourceIds.actionA, ResourceIds.actionQ}) {
            assertNotNull(menu.findItem(id));
        }
        // Help selects the help tab.
        activity.onOptionsItemSelected(menu.findItem(ResourceIds.actionQ));
        ShadowLooper.idleMainLooper();
        assertSame(BrowserFragment2.class, shownPage(activity).getClass());
        // Settings opens the settings screen for a result.
        activity.onOptionsItemSelected(menu.findItem(ResourceIds.actionS));
        // The settings request uses the shared activity result code, the same code the drawer test
        // sends back in onActivityResult.
        assertEquals(RequestCodes.MODULE$.getActivityResultCode(), shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // Shows the no-network dialog by its id number and checks that it is showing.
        activity.showDialog(DialogId.NO_NETWORK_CONNECTION.toInt());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void recreationKeepsTheShownTab() {
        ActivityController<BarTabActivity> controller = launch();
        ActionBar bar = controller.get().getSupportActionBar();
        // Tab 3 is the news page.
        bar.selectTab(bar.getTabAt(3));
        ShadowLooper.idleMainLooper();
        // recreate destroys the activity and builds a new one with saved state, so the new
        // instance must restore tab 3 from that state.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        BarTabActivity again = controller.get();
        assertEquals(3, ((ViewPager) again.findViewById(ResourceIds.tabbedPager)).getCurrentItem());
        // Both the pager and the action bar have restored index 3.
        assertEquals(3, again.getSupportActionBar().getSelectedNavigationIndex());
        assertSame(PAGES[3], shownPage(again).getClass());
    }

    @Test
    public void drawerStyleShowsTheSameSections() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the style synchronously, so ActivityNavigator reads the drawer style on
        // the next line.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(ResIds.navigationStyleKey), app.getString(ResIds.navigationStyleDrawer)).commit();
        assertSame(DrawerActivity.class, new ActivityNavigator(app).getTargetActivity());

        // Back from the settings, the tab screen hands over to the drawer screen.
        BarTabActivity tabs = launch().get();
        // The same request code and RESULT_OK that the settings screen sends back make the tab
        // screen switch to the drawer style.
        tabs.onActivityResult(RequestCodes.MODULE$.getActivityResultCode(), Activity.RESULT_OK, null);
        assertEquals(new ComponentName(app, DrawerActivity.class), shadowOf(tabs).getNextStartedActivity().getComponent());
        assertTrue(tabs.isFinishing());

        // Builds the drawer screen directly and idles the looper so that its list and pager are
        // populated.
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = drawer.findViewById(ResourceIds.drawerListId);
        ViewPager pager = drawer.findViewById(ResourceIds.viewPagerId);
        // The drawer list and the pager both hold five sections, in DRAWER_PAGES order.
        assertEquals(DRAWER_PAGES.length, list.getAdapter().getCount());
        assertEquals(DRAWER_PAGES.length, pager.getAdapter().getCount());
        // Clicks each drawer row from last to first and checks that the pager moves to the same
        // index and shows the expected fragment.
        for (int i = DRAWER_PAGES.length - 1; i >= 0; i--) {
            list.performItemClick(list.getChildAt(i), i, i);
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
            assertSame(DRAWER_PAGES[i], drawer.getDrawerController().getPagerAdapter().getCurrentPrimaryItem().get().getClass());
        }
    }

    @Test
    public void hostActivityStartsTheNewsServiceOnce() {
        // Recreating the activity runs onCreate a second time.
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        List<Intent> started = new ArrayList<Intent>();
        Intent intent;
        // Drains every recorded service start and keeps only those aimed at NewsService.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (new ComponentName(RuntimeEnvironment.getApplication(), NewsService.class).equals(intent.getComponent())) {
                started.add(intent);
            }
        }
        // Only one start of NewsService is recorded across the first creation and the recreation.
        assertEquals(1, started.size());
    }
}
