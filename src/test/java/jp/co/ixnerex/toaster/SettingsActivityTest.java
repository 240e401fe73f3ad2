/*
 * Builds the settings screen on two shadowed external storages and checks several things: defaults
 * are filled in, the orientation list shows its value in its summary and applies it to the screen,
 * the storage list offers one entry per storage, and the download entry opens
 * DownloadSettingActivity. Both paths go into the shared ExternalStorage cache before the screen
 * is built and are removed in the finally block.
 */
package jp.co.ixnerex.toaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.resources.ResIds;
import jp.co.ixnerex.toaster.download.activity.DownloadSettingActivity;
import storage.ExternalStorage;

/** The old general settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void fillsDefaultsAndOffersEachStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File first = ShadowEnvironment.addExternalDir("sdcard0");
        File second = ShadowEnvironment.addExternalDir("sdcard1");
        // The check for two path entries below relies on these two paths being what this shared
        // singleton cache holds when the screen is built.
        ExternalStorage.StorageCache.INSTANCE.paths.add(first.getPath());
        ExternalStorage.StorageCache.INSTANCE.paths.add(second.getPath());
        try {
            // setup() runs create, start, resume and visible, so the preferences are inflated
            // before any lookup.
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            ListPreference orientation = (ListPreference) activity.findPreference(app.getString(StringIds.preference_key_orientation));
            // Sensor is the starting orientation, and the summary names the current entry's label.
            assertEquals("Current value is Sensor", orientation.getSummary());
            // The hide-tab choice gets its default but is not shown.
            assertNull(activity.findPreference(app.getString(StringIds.preference_key_hide_tab)));
            // The default is read from the default SharedPreferences and is stored as the string
            // "false". This shows the default was written even though the preference is not on the
            // screen.
            assertEquals("false", PreferenceManager.getDefaultSharedPreferences(app)
                    .getString(app.getString(StringIds.preference_key_hide_tab), null));
            ListPreference path = (ListPreference) activity.findPreference(app.getString(StringIds.preference_key_path));
            assertEquals(2, path.getEntries().length);
            // The download category carries an intent that names DownloadSettingActivity by class.
            assertEquals(DownloadSettingActivity.class.getName(), activity.findPreference(
                    app.getString(StringIds.preference_key_category_download)).getIntent().getComponent().getClassName());

            // setValue is called directly, with no click. The next two checks expect the summary
            // and the requested orientation to follow it.
            orientation.setValue(app.getString(ResIds.orientationLandscape));
            assertEquals("Current value is Landscape", orientation.getSummary());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        } finally {
            // Running in finally, this restores the singleton for later tests in the same JVM even
            // when an assertion fails.
            ExternalStorage.StorageCache.INSTANCE.paths.remove(first.getPath());
            ExternalStorage.StorageCache.INSTANCE.paths.remove(second.getPath());
        }
    }
}
