/*
 * Reads developer-mode settings from a preferences file named by the package name plus a string
 * resource. Flags count only while the stored dev-mode switch is true.
 */
package jp.co.ixnerex.cencplayerlib.utility.devmode;

import android.content.Context;

import app.device.Prefs;

import res.StringIds;

public class DevModePrefs {
    /**
     * When dev mode is off this returns false whatever defVal is; defVal applies only to a missing
     * key while dev mode is on.
     */
    public static boolean isFlagEnabled(Context context, String key, boolean defVal) {
        if(!isDevModeOn(context)) {
            return false;
        }

        return getPref(context, key, defVal);
    }

    public static String getPrefsName(Context context) {
        return context.getPackageName() + context.getString(StringIds.dev_mode_prefs_name);
    }

    public static boolean isDevModeOn(Context context) {
        return getPref(context, context.getString(StringIds.dev_mode_key_dev_mode), false);
    }

    public static <T> T getPref(Context context, String key, T defVal) {
        String prefs_name = getPrefsName(context);
        return Prefs.getPref(context, prefs_name, key, defVal);
    }
}
