/*
 * Checks what the settings screen shows, what its lists store, and how its choices reach other
 * screens. Its static openFrom and tapRow helpers are also used by the laboratory test. openFrom
 * consumes the next started-activity intent from the caller, so each call must follow the launch
 * it expects. One test adds a second storage to a process-wide cache and removes it in a finally
 * block.
 */
package jp.co.ixnerex.toaster.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.browser.SettingsPage;
import app.resources.R;
import app.resources.ResIds;
import app.storage3.PageRepository;
import jp.co.ixnerex.toaster.download.activity.DownloadSettingActivity;
import jp.co.ixnerex.toaster.navigation.drawer.DrawerActivity;
import jp.co.ixnerex.toaster.navigation.tab.BarTabActivity;
import storage.ExternalStorage;

/** The settings screen, as the settings page opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        // Grants the storage permission before every test, before any screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Takes the caller's next started intent, asserts that it targets the given screen, then
     * builds and sets up that screen with the intent. The intent is consumed, so a second call
     * reads the next one.
     */
    public static <A extends Activity> A openFrom(Activity caller, Class<A> screen) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Opens settings the way the settings page does, from a plain activity.
     */
    private SettingsActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsPage.INSTANCE.launch(caller);
        return openFrom(caller, SettingsActivity.class);
    }

    /** A tap on the first row of the screen that the test accepts. */
    static void tapRow(PreferenceScreen screen, java.util.function.Predicate<Object> row) {
        // Walks the root adapter from position 0 until the predicate accepts an item, then clicks
        // that position with no view or parent and id 0.
        int at = 0;
        while (!row.test(screen.getRootAdapter().getItem(at))) at++;
        screen.onItemClick(null, null, at, 0);
    }

    /**
     * The key is a string resource id, which is resolved to the preference's key text.
     */
    private Preference find(SettingsActivity activity, int key) {
        return activity.getPreferenceScreen().findPreference(app.getString(key));
    }

    @Test
    public void opensWithTheScreensTheAppConfigAllows() {
        SettingsActivity activity = open();
        assertEquals(app.getString(ResIds.settingsTitle), activity.getTitle());
        assertNotNull(find(activity, ResIds.firstListKey));
        assertNotNull(find(activity, ResIds.secondListKey));
        // The player's side-button list stays; news is configured, so its switch stays.
        assertNotNull(find(activity, ResIds.thirdListKey));
        assertNotNull(find(activity, R.string.setting_news));
        // The player is on: its download entry and the link to its settings stay.
        assertNotNull(find(activity, R.string.use_player));
        assertEquals(jp.co.ixnerex.toaster.video.SettingsActivity.class.getName(),
                find(activity, R.string.pref_settings).getIntent().getComponent().getClassName());
        // One storage leaves nothing to choose, so the storage category goes.
        assertNull(find(activity, R.string.category_storage));
        assertEquals(DownloadSettingActivity.class.getName(),
                find(activity, R.string.pref_download_setting).getIntent().getComponent().getClassName());
        assertEquals(AboutPrefActivity.class.getName(),
                find(activity, ResIds.aboutPrefKey).getIntent().getComponent().getClassName());
    }

    @Test
    public void aChosenListValueIsStoredAndShownAsTheSummary() {
        SettingsActivity activity = open();
        // The first list shows the orientation choice, and its default summary is "Sensor".
        ListPreference orientation = (ListPreference) find(activity, ResIds.firstListKey);
        assertEquals("Sensor", orientation.getSummary());

        // Sets the portrait value directly, which stores "portrait" under orientationKey and
        // updates the summary.
        orientation.setValue(app.getString(ResIds.orientationPortrait));
        assertEquals("portrait", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(app.getString(ResIds.orientationKey), null));
        // Besides storing the value, the screen applies the new orientation to itself at once.
        assertEquals("Portrait", orientation.getSummary());
        // The screen turns to the new orientation at once.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void theDownloadFolderChosenHereIsTheOneDownloadsUse() {
        // Two storages, as in StorageSelectActivityTest, so the screen offers the folder list.
        ShadowEnvironment.setExternalStorageState(app.getExternalFilesDir(null), Environment.MEDIA_MOUNTED);
        // Adds a second external directory and registers its path in the shared StorageCache, so
        // the list offers two storages.
        File second = ShadowEnvironment.addExternalDir("sdcard1");
        ExternalStorage.StorageCache.INSTANCE.paths.add(second.getPath());
        try {
            PreferenceScreen screen = open().getPreferenceScreen();
            Preference folders = screen.findPreference(app.getString(R.string.default_path));
            // A tap on the list's row opens its dialog, and a tap there chooses the second storage.
            tapRow(screen, item -> item == folders);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog lists the two storages, the app's own and the added one.
            assertEquals(2, dialog.getListView().getCount());
            // Index 1 is the added storage, second.
            shadowOf(dialog).clickOnItem(1);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(second.getPath(), ((ListPreference) folders).getValue());
            // The folder chosen here is also what PageRepository reads back as the storage for
            // downloads.
            assertEquals(second.getPath(), new PageRepository(app).getStorage().read());
        } finally {
            // Removes the added path from the process-wide cache even if an assertion fails, so
            // later tests do not see a second storage.
            ExternalStorage.StorageCache.INSTANCE.paths.remove(second.getPath());
        }
    }

    @Test
    public void feedbackShowsTheHelpDialog() {
        SettingsActivity activity = open();
        Preference feedback = find(activity, R.string.pref_feedback);
        // Calls the click listener directly, and it returns true to show that it handled the
        // click.
        assertTrue(feedback.getOnPreferenceClickListener().onPreferenceClick(feedback));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theMainScreenFollowsTheNavigationChosenWhenSettingsClose() {
        BarTabActivity main = Robolectric.buildActivity(BarTabActivity.class).setup().get();
        // The settings action starts SettingsActivity for a result, and the request records its
        // intent.
        main.onActionS();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), request.intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, request.intent).setup().get();

        ((ListPreference) find(settings, ResIds.secondListKey)).setValue(app.getString(ResIds.navigationStyleDrawer));
        // Finishing the settings screen produces the result code and intent that are handed back
        // to the main screen below.
        settings.finish();
        // Delivers that result to the main screen, which then compares the chosen navigation style
        // with its own.
        shadowOf(main).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // With the drawer style chosen, the tab screen starts DrawerActivity and finishes itself.
        assertEquals(DrawerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
