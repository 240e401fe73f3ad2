/*
 * Reads boolean player settings from the shared preferences that OrientationPrefs returns, using
 * keys taken from string resources. Fullscreen defaults to on and showing buffering defaults to
 * off.
 */
package app.launch2;

import android.content.Context;
import android.content.SharedPreferences;

import app.resources.R;
import app.storage3.OrientationPrefs;

public class PlaybackPrefs {

    private final SharedPreferences prefs;
    private final Context context;

    public PlaybackPrefs(Context context) {
        this.context = context;
        this.prefs = OrientationPrefs.getPrefs(context);
    }

    private boolean getFlag(int keyId, boolean defaultValue) {
        // Resolves the resource id to its key string on every call; an absent key yields
        // defaultValue.
        return getPrefs().getBoolean(context.getString(keyId), defaultValue);
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    public boolean isFullscreenEnabled() {
        return getFlag(R.string.pref_key_fullscreen, true);
    }

    public boolean isBufferingShown() {
        return getFlag(R.string.pref_key_show_buffering, false);
    }
}
