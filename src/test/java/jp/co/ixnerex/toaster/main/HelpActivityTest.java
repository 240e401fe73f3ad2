/*
 * Drives HelpActivity's view flipper. Child 0 is the topic list, and a topic's page is shown as a
 * WebView. The first test follows a topic into its page, then uses Back to step through the page's
 * history and finally return to the list. The second test checks that the options menu enables
 * items and acts only when a page is shown.
 */
package jp.co.ixnerex.toaster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import jp.co.ixnerex.toaster.ArrayIds;
import jp.co.ixnerex.toaster.MenuItemIds;

/** The help screen: a list of topics, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    @Test
    public void aTappedTopicOpensItsPageAndBackGoesBackInHistoryThenToTheList() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        String[] titles = activity.getResources().getStringArray(ArrayIds.help_titles);
        String[] urls = activity.getResources().getStringArray(ArrayIds.help_urls);
        ViewFlipper flipper = activity.getFlipper();
        // The list of topics is the flipper's first child, and its adapter holds the help_titles
        // strings in order.
        ListView list = (ListView) flipper.getChildAt(0);
        assertEquals(titles.length, list.getAdapter().getCount());
        assertEquals(titles[1], list.getAdapter().getItem(1));

        // Clicks position 1 with no view, which is enough to trigger the item-click listener.
        list.performItemClick(null, 1, 1);
        WebView page = (WebView) flipper.getCurrentView();
        assertEquals(urls[1], shadowOf(page).getLastLoadedUrl());

        // The page was loaded and a link followed from it.
        shadowOf(page).pushEntryToHistory(urls[1]);
        // Two history entries let the first Back go back within the page instead of leaving it.
        shadowOf(page).pushEntryToHistory(urls[1] + "/next");
        // With history to go back through, Back calls goBack once and the page stays shown.
        activity.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertEquals(page, flipper.getCurrentView());
        // With the history used up, Back returns the flipper to the list and destroys the page,
        // and the activity does not finish.
        activity.onBackPressed();
        assertEquals(0, flipper.getDisplayedChild());
        assertTrue(shadowOf(page).wasDestroyCalled());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theMenuActsOnTheShownPageOnly() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        // Before any page is shown, refresh is disabled.
        assertFalse(menu.findItem(MenuItemIds.refresh).isEnabled());

        // Loads topic 0 directly, without going through the list.
        activity.loadHelpPage(0);
        WebView page = (WebView) activity.getFlipper().getCurrentView();
        activity.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(MenuItemIds.refresh).isEnabled());
        // A freshly loaded page has no forward history, so forward is disabled.
        assertFalse(menu.findItem(MenuItemIds.forward).isEnabled());
        activity.onOptionsItemSelected(menu.findItem(MenuItemIds.refresh));
        assertEquals(1, shadowOf(page).getReloadInvocations());
        activity.onOptionsItemSelected(menu.findItem(MenuItemIds.debugWeb_showUrl));
        // The debug item shows the page's current URL as a toast.
        assertEquals(page.getUrl(), ShadowToast.getTextOfLatestToast());
    }
}
