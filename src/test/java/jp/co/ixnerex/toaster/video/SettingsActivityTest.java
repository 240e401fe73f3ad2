/*
 * Checks the player's SettingsActivity as reached through IntentHelper.settingsTarget from a plain
 * caller activity. One test covers the picture-size list: its value is stored as a string in the
 * default shared preferences and shown as its entry in the summary; the test also checks that the
 * side-button and about entries are present. The other test drives the protection and
 * secure-window checkboxes and reads the outcome through ScreenSecurity.
 */
package jp.co.ixnerex.toaster.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.browser.IntentHelper;
import app.player.ScreenSecurity;
import app.resources.ResIds;

/** The player settings, opened through the settings link of the main settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Goes through the same start path the app uses and checks that it names SettingsActivity. It
     * then builds the activity from that exact intent, so any extras the intent carries reach the
     * screen.
     */
    private SettingsActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentHelper.MODULE$.settingsTarget(caller).start(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void thePictureSizeChoiceIsStoredAndShown() {
        PreferenceScreen screen = open().getPreferenceScreen();
        ListPreference size = (ListPreference) screen.findPreference(app.getString(ResIds.listPreferenceKey));
        assertEquals("Fit", size.getSummary());
        // Value 3 maps to the Fill entry, while the summary before any choice reads Fit.
        size.setValue("3");
        // The player reads the same key as an int.
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(ResIds.listPreferenceKey), null));
        assertEquals("Fill", size.getSummary());
        // The side-button choice is offered here too; the about link is there.
        assertNotNull(screen.findPreference(app.getString(ResIds.pref_advanced_key)));
        assertNotNull(screen.findPreference(app.getString(ResIds.aboutPrefKey)).getIntent());
    }

    @Test
    public void protectionSecuresTheSurfaceAndASecureWindowBlocksScreenshots() {
        PreferenceScreen screen = open().getPreferenceScreen();
        // One ScreenSecurity instance is kept across the checkbox changes, so the assertions below
        // rely on it reading the preferences at each call rather than at construction.
        ScreenSecurity security = new ScreenSecurity(app);
        assertFalse(security.shouldSecureSurface());

        ((CheckBoxPreference) screen.findPreference(app.getString(ResIds.pref_protect_content_key))).setChecked(true);
        assertTrue(security.shouldSecureSurface());
        // With protection on, screenshots stay allowed, whatever the secure-window choice.
        ((CheckBoxPreference) screen.findPreference(app.getString(ResIds.pref_secure_window_key))).setChecked(true);
        assertFalse(security.shouldBlockScreenshots());

        ((CheckBoxPreference) screen.findPreference(app.getString(ResIds.pref_protect_content_key))).setChecked(false);
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        security.applyWindowSecurity(player.getWindow());
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
