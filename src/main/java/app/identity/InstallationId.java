/*
 * Keeps one random identifier per installation in shared preferences. getOrCreateId reads the
 * string under the configured key. On the first call it instead generates a UUID and commits it,
 * so later calls and restarts return the same value.
 */
package app.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * インストールIDを管理する.
 */
public class InstallationId {

    private final SharedPreferences prefs;
    private final String key;

    public InstallationId(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public static InstallationId create(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return new InstallationId(prefs, key);
    }

    public static InstallationId createDefault(Context context) {
        // Key used by the default instance; changing it would make existing installations get a
        // fresh identifier.
        return create(context, "application_id");
    }

    /**
     * インストールIDを取得し、存在しない場合は新規生成して保持する.
     */
    public String getOrCreateId() {
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).commit();
        }
        return id;
    }

}
