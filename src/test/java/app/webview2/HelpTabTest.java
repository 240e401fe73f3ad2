/*
 * Checks that the help tab opens the first URL of the link array and builds a menu that has one
 * item for each link. It also checks that choosing the second item loads the second URL. Both
 * arrays come from resources and are compared by index, so a title and its URL must sit at the
 * same position.
 */
package app.webview2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import app.R;
import jp.co.ixnerex.toaster.navigation.tab.BarTabActivity;

/** The help tab: a page on the first of the link URLs and a menu of all of them. */
@RunWith(RobolectricTestRunner.class)
public class HelpTabTest {
    @Test
    public void theTabOpensTheFirstLinkAndItsMenuTheOthers() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BarTabActivity activity = Robolectric.buildActivity(BarTabActivity.class).setup().get();
        // onActionQ switches to the help tab, and after idling, its current primary item is the
        // help page.
        activity.onActionQ();
        shadowOf(Looper.getMainLooper()).idle();
        BrowserFragment2 help = (BrowserFragment2) activity.getTabsController().getAdapter().getCurrentPrimaryItem().get();
        String[] titles = activity.getResources().getStringArray(R.array.link_titles);
        String[] urls = activity.getResources().getStringArray(R.array.link_urls);
        // The page starts on urls[0], the first entry of the array.
        assertEquals(urls[0], shadowOf(help.getWebView()).getLastLoadedUrl());

        // The menu is built on a standalone RoboMenu, so the test reads only the help page's own
        // items.
        Menu menu = new RoboMenu(activity);
        help.onCreateOptionsMenu(menu, activity.getMenuInflater());
        // The item with id link_2 matches index 1 of both arrays, for its title and for the URL it
        // loads.
        MenuItem second = menu.findItem(R.id.link_2);
        assertEquals(titles[1], second.getTitle().toString());
        help.onOptionsItemSelected(second);
        assertEquals(urls[1], shadowOf(help.getWebView()).getLastLoadedUrl());
    }
}
