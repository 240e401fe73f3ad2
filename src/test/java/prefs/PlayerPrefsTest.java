/*
 * Checks two preference-backed pieces under Robolectric: settings built by factories from the
 * default SharedPreferences, and a SettingsStore that keeps per-name positions in the
 * "VideoPlayer" preferences.
 */
package prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.ResIds;

@RunWith(RobolectricTestRunner.class)
public class PlayerPrefsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stored choices count; a side name that isn't one of the list's values falls back to the default, the normal controls. */
    @Test
    public void storedChoicesCountAndAnUnknownSideFallsBackToTheDefault() {
        // commit() writes synchronously, so the factories below read these values.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(ResIds.key_channel), "middle")
                .putBoolean(app.getString(ResIds.key_caption), false)
                .commit();
        assertTrue(SelectionStateFactory.MODULE$.create(app).isSystem());
        // With the caption key stored as false, the settings report disabled but still visible.
        assertFalse(WidgetSettingsFactory.MODULE$.createWidgetSettings(app).isEnabled());
        assertTrue(WidgetSettingsFactory.MODULE$.createWidgetSettings(app).isVisible());
    }

    /** The player's resume positions: 0 removes one, and compaction drops old entries beyond the newest ten. */
    @Test
    public void positionsAreKeptUntilOldAndBeyondTheNewestTen() {
        SettingsStore store = SettingsStoreFactory.create(app);
        store.update("a", 1500);
        assertEquals(1500, store.rank("a"));
        store.update("a", 0);
        // Updating to 0 leaves rank returning 0, the same as a name with no entry.
        assertEquals(0, store.rank("a"));

        SharedPreferences prefs = app.getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE);
        // Writes an entry straight into the store's file under the "s!" prefix, encoded by
        // EntryCodec with 700 and the other two fields zero.
        prefs.edit().putString("s!old", EntryCodec.MODULE$.apply(new EntryValue(700, 0, 0L))).commit();
        store.compact();
        // With only this one entry present, compaction keeps it.
        assertEquals(700, store.rank("old"));
        for (int i = 0; i < 10; i++) {
            store.update("v" + i, 100 + i);
        }
        store.compact();
        // After ten newer names, compaction drops the zero-dated entry, so it reads as 0.
        assertEquals(0, store.rank("old"));
        // The last update wrote 100 + 9, so v9 is 109.
        assertEquals(109, store.rank("v9"));
    }
}
