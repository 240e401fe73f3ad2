/*
 * Robolectric test of DevOptionsFragment attached to a bare AppCompatActivity, with its
 * preferences driven as a user would. The results are read back through DevModePrefs and through
 * the update check's preference file. A next-check time is seeded before the fragment is attached,
 * so the reset action has a value to clear.
 */
package jp.co.ixnerex.cencplayerlib.utility.devmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.SwitchPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import res.StringIds;

@RunWith(RobolectricTestRunner.class)
public class DevOptionsFragmentTest {

    /**
     * The switches and texts store into the dev-mode file, and the reset clears the next notice
     * the update check reads.
     */
    @Test
    public void optionsStoreTheirValues() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // The update check's own preference file, seeded with a nonzero next-check time so the
        // reset is visible.
        String updatePrefs = activity.getPackageName() + ".UPDATE_SUPPORT_PREF";
        activity.getSharedPreferences(updatePrefs, Context.MODE_PRIVATE).edit()
                .putLong(activity.getString(jp.co.ixnerex.cencplayerlib.appupdate.R.string.pref_update_next_check_time), 123456789L).commit();
        DevOptionsFragment fragment = new DevOptionsFragment();
        // commitNow attaches the fragment synchronously, so its preferences exist before
        // findPreference.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        SwitchPreference devMode = (SwitchPreference) fragment.findPreference(activity.getString(StringIds.dev_mode_key_dev_mode));
        // performClick toggles the switch as a tap would; the assert below shows it ends on.
        devMode.performClick();
        EditTextPreference text1 = (EditTextPreference) fragment.findPreference(activity.getString(StringIds.dev_mode_key_text_1));
        // Mirrors how the preference UI applies an edit: the text is stored only if the change
        // listener accepts it, so a rejection would leave text1 unchanged and fail the asserts.
        if (text1.callChangeListener("1.0.1.0")) {
            text1.setText("1.0.1.0");
        }
        // The reset entry is clicked, not edited.
        fragment.findPreference(activity.getString(StringIds.dev_mode_key_reset_next_notice)).performClick();

        assertTrue(DevModePrefs.isDevModeOn(activity));
        // Read back through DevModePrefs, showing the value landed in the dev-mode file.
        assertEquals("1.0.1.0", DevModePrefs.getPref(activity, activity.getString(StringIds.dev_mode_key_text_1), ""));
        assertEquals("1.0.1.0", text1.getSummary());
        // The default -1 tells a missing key from a stored 0, so this checks that the reset wrote
        // 0 rather than removing the key.
        assertEquals(0L, (long) activity.getSharedPreferences(updatePrefs, Context.MODE_PRIVATE)
                .getLong(activity.getString(jp.co.ixnerex.cencplayerlib.appupdate.R.string.pref_update_next_check_time), -1L));
    }
}
