/*
 * Reaches the about screen the way a user does, through the settings screen's about entry. The
 * test then checks the version summary shown on that screen.
 */
package jp.co.ixnerex.toaster.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.ResIds;

/** The about screen, opened from the settings screen's about entry. */
@RunWith(RobolectricTestRunner.class)
public class AboutPrefActivityTest {
    @Test
    public void showsTheVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the storage permission before the settings screen opens, as the other settings
        // tests do.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Takes the intent attached to the about preference and uses it to launch the screen
        // below, so the test checks that the entry really leads there.
        Intent intent = settings.getPreferenceScreen().findPreference(app.getString(ResIds.aboutPrefKey)).getIntent();

        // Launches the activity with the intent taken from the preference.
        AboutPrefActivity about = Robolectric.buildActivity(AboutPrefActivity.class, intent).setup().get();
        // The manifest's versionName.
        assertEquals("Version 1.0",
                about.getPreferenceScreen().findPreference(app.getString(ResIds.versionPrefKey)).getSummary());
    }
}
