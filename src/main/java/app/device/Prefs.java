/*
 * Reads and writes single values in a named private SharedPreferences file, picking the typed
 * getter or putter from the runtime class of the value passed in. On a read that value is both the
 * type selector and the default, so getPref(ctx, "f", "k", 0L) returns the stored long or 0L.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class Prefs {
    private static <T> T readPref(Context context, String file, int mode, String key, T typeMarker) {
        SharedPreferences sharedPref = context.getSharedPreferences(file, mode);

        if (typeMarker instanceof String) return (T) sharedPref.getString(key, (String) typeMarker);
        if (typeMarker instanceof Set) return (T) sharedPref.getStringSet(key, (Set) typeMarker);
        if (typeMarker instanceof Long) return (T) Long.valueOf(sharedPref.getLong(key, (Long) typeMarker));
        if (typeMarker instanceof Integer) return (T) Integer.valueOf(sharedPref.getInt(key, (Integer) typeMarker));
        if (typeMarker instanceof Boolean) return (T) Boolean.valueOf(sharedPref.getBoolean(key, (Boolean) typeMarker));

        // Any other type, such as Float or Double, is not looked up and comes back unchanged as
        // the result.
        return typeMarker;
    }

    public static <T> T getPref(Context context, String file, String key, T typeMarker) {
        return readPref(context, file, Context.MODE_PRIVATE, key, typeMarker);
    }

    private static <T> void writePref(Context context, String file, int mode, String key, T data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, mode).edit();

        if (data instanceof String) editor.putString(key, (String) data);
        if (data instanceof Set) editor.putStringSet(key, (Set<String>) data);
        if (data instanceof Long) editor.putLong(key, (Long) data);
        if (data instanceof Integer) editor.putInt(key, (Integer) data);
        if (data instanceof Boolean) editor.putBoolean(key, (Boolean) data);

        // apply() updates the in-memory values at once and writes to disk in the background. A
        // null value or one of an unmatched type leaves the editor empty, so nothing is stored.
        editor.apply();
    }

    public static <T> void putPref(Context context, String file, String key, T data) {
        writePref(context, file, Context.MODE_PRIVATE, key, data);
    }
}
