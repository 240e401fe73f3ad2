/*
 * Opens the settings screen the way the settings page launches it, then finds the news checkbox's
 * position in the screen's list. The test taps it twice and watches which services get started.
 * Tapping goes through the ListView so that the preference's own click handling runs.
 */
package jp.co.ixnerex.toaster.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.preference.CheckBoxPreference;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.browser.SettingsPage;
import app.resources.R;
import jp.co.ixnerex.toaster.news.service.NewsService;

/** The news switch of the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsSettingTest {
    /**
     * The Robolectric application for this test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void switchingNewsOnStartsTheNewsService() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsPage.INSTANCE.launch(caller);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        CheckBoxPreference news = (CheckBoxPreference) activity.getPreferenceScreen().findPreference(app.getString(R.string.setting_news));
        ListView list = activity.getListView();
        ListAdapter items = list.getAdapter();
        // Finds the adapter position whose item is the same object as the news preference,
        // compared by reference.
        int position = 0;
        while (items.getItem(position) != news) {
            position++;
        }
        // Clears any service starts made while the screen opened, so the checks below see only
        // starts caused by the taps.
        shadowOf(app).clearStartedServices();

        // on by default: the first tap switches it off, the second on again
        list.performItemClick(items.getView(position, null, list), position, position);
        // Switching news off starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        // A second tap switches news back on.
        list.performItemClick(items.getView(position, null, list), position, position);
        assertTrue(news.isChecked());
        // Switching news on starts NewsService.
        assertEquals(NewsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
