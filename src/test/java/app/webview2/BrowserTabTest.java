/*
 * Drives the browser tab in a full BarTabActivity against a local server on a fixed port, the port
 * the portal page resource names. Helpers find the tab's PortalFragment and list the
 * BrowserFragment pages in its pager. The tests use these to check the loaded URL, the menu items,
 * link handling, pop-up windows, and page ids across a recreation. Every test starts from an empty
 * portal folder set, so only the default portal page exists.
 */
package app.webview2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.launch2.Command;
import app.resources.ResourceIds;
import jp.co.ixnerex.toaster.navigation.tab.BarTabActivity;

/** The browser tab: a pager of web pages opened from the portal page. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTabTest {
    /**
     * Started before and stopped after each test, so the fixed port is free again for the next
     * one.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Storage write access is granted so the activity can set itself up without a permission
        // prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No portal folder is chosen, so the tab shows only the default portal page.
        noPortalFolders();
        // The portal page resource names this port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18089), 0);
        server.createContext("/", exchange -> {
            byte[] page = "<html><body>portal</body></html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Static so other tests in the package can use it; commit writes the empty set at once, before
     * the activity reads it.
     */
    static void noPortalFolders() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putStringSet(context.getString(app.resources.ResIds.pageFoldersKey), java.util.Collections.emptySet()).commit();
    }

    /**
     * Returns the first PortalFragment among the activity's fragments, or fails the test with an
     * AssertionError if the tab is not there.
     */
    static PortalFragment portal(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PortalFragment) {
                return (PortalFragment) f;
            }
        }
        throw new AssertionError("no browser tab");
    }

    /** The pages in pager order. */
    static List<BrowserFragment> pages(PortalFragment portal) {
        // instantiateItem on an adapter position returns the page fragment for it, so the list
        // follows the pager's order and length.
        ViewPager pager = portal.getView().findViewById(ResourceIds.pager);
        List<BrowserFragment> pages = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pages.add((BrowserFragment) pager.getAdapter().instantiateItem(pager, i));
        }
        return pages;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTabLoadsThePortalPageFromTheServer() {
        BarTabActivity activity = Robolectric.buildActivity(BarTabActivity.class).setup().get();
        List<BrowserFragment> pages = pages(portal(activity));
        assertEquals(1, pages.size());
        // The single page must have loaded the portal path on the local server, which shows the
        // URL came from the resource with its port.
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/portal",
                shadowOf(pages.get(0).getWebView()).getLastLoadedUrl());
    }

    @Test
    public void theMenuHoldsReloadBackAndForwardOnce() {
        BarTabActivity activity = Robolectric.buildActivity(BarTabActivity.class).setup().get();
        // The menu is rebuilt and the looper idled so both the pager and the shown page have added
        // their items.
        activity.invalidateOptionsMenu();
        idle();
        // The pager adds its own item, the shown page adds Reload, Back and Forward.
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Each of the three ids must appear exactly once; a count of 2 would mean both the pager
        // and a page added it.
        for (int id : new int[]{ResourceIds.RELOAD_ID, ResourceIds.BACK_ID, ResourceIds.FORWARD_ID}) {
            int count = 0;
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getItemId() == id) count++;
            }
            assertEquals(1, count);
        }
    }

    @Test
    public void aLinkToAVideoFileGoesToTheDownloadCommand() {
        BarTabActivity activity = Robolectric.buildActivity(BarTabActivity.class).setup().get();
        WebView view = pages(portal(activity)).get(0).getWebView();
        String video = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/movie.wsdcf";

        // Returning true means the page does not load the file itself.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, video));
        // The link is passed on as an ENTER_DOWNLOAD message on the activity's handler, with the
        // URL as the message object.
        assertTrue(activity.getHandler().hasMessages(Command.ENTER_DOWNLOAD.toInt(), video));
    }

    @Test
    public void aWindowOpenedByThePageIsANewPageThatClosesAgain() {
        BarTabActivity activity = Robolectric.buildActivity(BarTabActivity.class).setup().get();
        PortalFragment portal = portal(activity);
        WebView view = pages(portal).get(0).getWebView();
        WebView.WebViewTransport transport = view.new WebViewTransport();
        // The transport travels in the message; the chrome client puts the new WebView into it
        // before the message is sent.
        Message created = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);

        assertTrue(shadowOf(view).getWebChromeClient().onCreateWindow(view, false, true, created));
        idle();
        WebView popup = transport.getWebView();
        assertNotNull(popup);
        List<BrowserFragment> pages = pages(portal);
        assertEquals(2, pages.size());
        // The pager is idled again before its second page's WebView is compared.
        idle();
        assertEquals(popup, pages.get(1).getWebView());

        WebChromeClient popupChrome = shadowOf(popup).getWebChromeClient();
        // Closing the pop-up from its own chrome client removes its page, leaving only the portal
        // page.
        popupChrome.onCloseWindow(popup);
        idle();
        assertEquals(1, pages(portal).size());
    }

    @Test
    public void pagesAndTheirIdsSurviveARecreation() {
        ActivityController<BarTabActivity> controller = Robolectric.buildActivity(BarTabActivity.class).setup();
        PortalFragment portal = portal(controller.get());
        WebView view = pages(portal).get(0).getWebView();
        WebView.WebViewTransport transport = view.new WebViewTransport();
        shadowOf(view).getWebChromeClient().onCreateWindow(view, false, true,
                Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        idle();
        List<Integer> ids = new ArrayList<>();
        for (BrowserFragment page : pages(portal)) {
            // Collects each page's id in pager order: the portal page, then the pop-up.
            ids.add(page.getArgs().id());
        }

        // Recreating destroys and rebuilds the activity, so the pages are read again from the new
        // activity's fragments.
        controller.recreate();
        List<Integer> restored = new ArrayList<>();
        for (BrowserFragment page : pages(portal(controller.get()))) {
            restored.add(page.getArgs().id());
        }
        assertEquals(ids, restored);
    }
}
