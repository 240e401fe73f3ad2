/*
 * Drives the news tab end to end under Robolectric. A two-entry feed is saved through the
 * FeedStore, BarTabActivity is started, and the open broadcast is sent; the activity intent that
 * broadcast starts is then handed back to the running activity. The test reaches the tab's host
 * fragment and, after each step, reads whichever child fills its container to check the swap from
 * list to page and back. Each action is followed by idle() so queued main-looper work, such as
 * fragment transactions, has run before the assertions.
 */
package newslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.feed.FeedStore;
import app.feed.FeedStoreProvider;
import app.feed.NewsEntry;
import app.feed.NewsFeed;
import app.resources.ResourceIds;
import app.webview2.NewsFragment;
import jp.co.ixnerex.toaster.navigation.tab.BarTabActivity;
import jp.co.ixnerex.toaster.news.service.NewsReceiver;
import scala.Some;
import scala.collection.JavaConverters;

/** The News tab, opened as the news notification opens it: the stored entries, one opened and back. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the main-looper tasks that fall due within the next 100 ms of looper time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Returns whatever fragment currently fills the host's container, or null if none does.
     */
    private static Fragment child(Fragment host) {
        return host.getChildFragmentManager().findFragmentById(ResourceIds.containerId);
    }

    @Before
    public void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void newsOpenShowsTheStoredEntriesAndATapOpensOne() {
        FeedStore store = FeedStoreProvider.MODULE$.open(app);
        // Entry one has a visited value of 0 and entry two has 1500; the icon assertions below
        // expect the first to be marked and the second not.
        store.save(new NewsFeed(2000L, "urn:feed", "Site news", "http://127.0.0.1/news/",
                JavaConverters.asScalaBufferConverter(Arrays.asList(
                        new NewsEntry(2000L, "urn:e1", "First", "http://127.0.0.1/news/1", new Some<>("One"), 0L),
                        new NewsEntry(1000L, "urn:e2", "Second", "http://127.0.0.1/news/2", scala.Option.<String>empty(), 1500L)))
                        .asScala().toIndexedSeq()));

        // The main screen is up (its start takes longer here than the five seconds an open
        // intent stays fresh), then the news notification's open action reaches it.
        ActivityController<BarTabActivity> controller = Robolectric.buildActivity(BarTabActivity.class).setup();
        app.sendBroadcast(NewsReceiver.Actions.MODULE$.getOpen().createIntent(app));
        idle();
        // Takes the intent the broadcast handling started and delivers it to the already running
        // activity as a new intent, rather than launching a second one.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        idle();
        BarTabActivity activity = controller.get();
        // get() unwraps the current page and fails the test if there is none.
        NewsHostFragment host = (NewsHostFragment) activity.getTabsController().getAdapter().getCurrentPrimaryItem().get();

        ListView list = ((NewsListFragment) child(host)).getListView();
        assertEquals(2, list.getAdapter().getCount());
        // the unread entry is marked, the read one is not
        View first = list.getAdapter().getView(0, null, list);
        // The icon's drawable is set for the entry with visited 0 and left null for the one with
        // visited 1500.
        assertNotNull(((ImageView) first.findViewById(ResourceIds.iconView)).getDrawable());
        assertNull(((ImageView) list.getAdapter().getView(1, null, list).findViewById(ResourceIds.iconView)).getDrawable());

        // Clicking position 0 (with id 0) replaces the list child with a page fragment for that
        // entry's link.
        list.performItemClick(first, 0, 0);
        idle();
        NewsFragment page = (NewsFragment) child(host);
        WebView view = page.getWebView();
        assertEquals("http://127.0.0.1/news/1", shadowOf(view).getLastLoadedUrl());
        // the page's script marks the entry read once the page has loaded
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://127.0.0.1/news/1");
        idle();
        // The store is reloaded so the check reads the saved value: item 0 began at 0 and must now
        // be positive.
        assertTrue(store.load().getItems().apply(0).getVisited() > 0);

        // Back delivered to the web view brings the host's child back to the list fragment.
        view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertSame(NewsListFragment.class, child(host).getClass());
    }
}
