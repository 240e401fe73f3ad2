package identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/// Subsystem for creating and saving unique ids.
public class IdStore {

    public final String key;
    public final SharedPreferences prefs;

    public IdStore(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    /**
     * All keys share the default preferences file, and each key holds its own id.
     */
    public static IdStore forKey(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return new IdStore(prefs, key);
    }

    /**
     Returns the store for the application-wide id.
     */
    public static IdStore forApplication(Context context) {
        return forKey(context, "application_id");
    }

    /**
     Returns the stored id, creating and saving a random UUID if there is none yet.
     */
    public String getOrCreateId() {
        // A missing key yields the null default, which triggers creation.
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // id, so later calls in this process return it.
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

}
