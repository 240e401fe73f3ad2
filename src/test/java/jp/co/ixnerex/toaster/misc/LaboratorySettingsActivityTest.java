/*
 * Follows the real path to the laboratory screen: the settings page is launched from a plain
 * activity, then the Laboratory row is tapped. It then sets the video-quality list and checks both
 * the stored preference and the summary shown. It relies on SettingsActivityTest's openFrom and
 * tapRow helpers.
 */
package jp.co.ixnerex.toaster.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.browser.SettingsPage;
import app.resources.ResIds;

/** The laboratory screen, as the Laboratory entry of the settings opens it. */
@RunWith(RobolectricTestRunner.class)
public class LaboratorySettingsActivityTest {
    @Test
    public void settingsOpenItAndItsQualityChoiceIsStoredAndShown() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the storage permission before the settings screen opens, as the other settings
        // tests do.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Only records a start request on the caller. openFrom then takes that intent and builds
        // the screen.
        SettingsPage.INSTANCE.launch(caller);
        SettingsActivity settings = SettingsActivityTest.openFrom(caller, SettingsActivity.class);
        // Titles are CharSequences, so contentEquals compares the text without converting the
        // title to a String.
        SettingsActivityTest.tapRow(settings.getPreferenceScreen(), item -> "Laboratory".contentEquals(((Preference) item).getTitle()));
        LaboratorySettingsActivity activity = SettingsActivityTest.openFrom(settings, LaboratorySettingsActivity.class);

        // The list's key is the string of the idVideoQualityAuto resource. The same key is used to
        // read the stored value below.
        ListPreference quality = (ListPreference) activity.getPreferenceScreen()
                .findPreference(app.getString(ResIds.idVideoQualityAuto));
        assertEquals("Auto", quality.getSummary());
        // setValue writes "high" to the default shared preferences, and the summary then shows its
        // entry, "High".
        quality.setValue("high");
        assertEquals("high", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(app.getString(ResIds.idVideoQualityAuto), null));
        assertEquals("High", quality.getSummary());
    }
}
