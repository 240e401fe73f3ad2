/*
 * Persists a single HDMI plugged flag in a private SharedPreferences file. setPlugged writes it
 * and isPlugged reads it. HdmiStateListener turns preference changes for that key into
 * onPluggedChanged calls that carry the new value.
 */
package app.hdmi;

import android.content.Context;
import android.content.SharedPreferences;

public class HdmiStateStore {
    private static final String PREF_NAME = "jp.co.ixnerex.drm.os";
    private static final String PREF_KEY = "hdmi_plugged";
    private static final boolean PREF_DEFAULT = false;

    public final SharedPreferences preferences;

    public HdmiStateStore(final Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public final void setPlugged(boolean plugged) {
        // Returns early when the stored value already matches, so an unchanged state is never
        // written.
        if (plugged == isPlugged())
            return;

        preferences.edit().putBoolean(PREF_KEY, plugged).apply();
    }

    public boolean isPlugged() {
        return preferences.getBoolean(PREF_KEY, PREF_DEFAULT);
    }

    public abstract static class HdmiStateListener implements SharedPreferences.OnSharedPreferenceChangeListener  {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Changes to other keys are ignored, and calling equals on the constant also tolerates
            // a null key.
            if (PREF_KEY.equals(key))
                onPluggedChanged(sharedPreferences.getBoolean(PREF_KEY, PREF_DEFAULT));
        }

        public abstract void onPluggedChanged(boolean plugged);
    }
}
