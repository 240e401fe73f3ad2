/*
 * Reads the player's protection switches from the default shared preferences, each keyed and
 * defaulted by string resources.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.resources.ResIds;

import scala.collection.immutable.StringOps;

import scala.Predef$;

public class PlayerPreferences {
    private final Context context;

    public PlayerPreferences(Context ctx) { context = ctx; }

    /**
     * The default resource is parsed with Scala's toBoolean, which accepts only true or false in
     * any letter case and throws on other text; the parsed value is used only while the preference
     * is unset.
     */
    private boolean readPreference(int key, int dflt) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        StringOps dflted = new StringOps(Predef$.MODULE$.augmentString(context.getString(dflt)));
        boolean iValue = dflted.toBoolean();
        return prefs.getBoolean(context.getString(key), iValue);
    }

    public boolean isProtectionEnabled() {
        return readPreference(ResIds.pref_protect_content_key, ResIds.pref_protect_content_default);
    }

    public boolean isSecureSurfaceEnabled() {
        return readPreference(ResIds.pref_secure_surface_key, ResIds.pref_secure_surface_default);
    }

    public boolean isSecureWindowEnabled() {
        return readPreference(ResIds.pref_secure_window_key, ResIds.pref_secure_window_default);
    }
}
