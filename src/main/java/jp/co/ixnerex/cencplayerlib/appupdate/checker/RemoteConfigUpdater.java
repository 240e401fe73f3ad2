/*
 * Fetches Firebase Remote Config through RemoteConfigLoader, with the update defaults XML as
 * fallback values, and passes the minimum version and revocation list strings to the listener.
 */
package jp.co.ixnerex.cencplayerlib.appupdate.checker;

import android.app.Activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import jp.co.ixnerex.cencplayerlib.appupdate.UpdateXmlResources;
import app.remoteconfig.RemoteConfigLoader;

public class RemoteConfigUpdater {
    public interface RemoteConfigListener {
        void onConfigLoaded(String minVersion, String revocationList);
    }

    static public void fetchRemoteConfig(Activity activity, RemoteConfigListener listener) {
        // The listener is called only from the loader's callback, once the config is available.
        RemoteConfigLoader.fetchConfig(activity, UpdateXmlResources.remoteConfigDefaults, config -> {
            deliverConfig(listener, config);
        });
    }

    private static void deliverConfig(RemoteConfigListener listener, FirebaseRemoteConfig config) {
        // These keys must match the Remote Config parameter names and the entries in the defaults
        // XML.
        String minVersion = config.getString("appVersion_minimum");
        String revocationList = config.getString("appVersion_revocationList");
        listener.onConfigLoaded(minVersion, revocationList);
    }
}
