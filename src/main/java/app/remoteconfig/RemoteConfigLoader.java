/*
 * Sets up Firebase Remote Config with default settings and with defaults from a resource. It then
 * fetches and activates remote values. Once the fetch completes, it hands the config instance to a
 * callback, whether or not the fetch succeeded.
 */
package app.remoteconfig;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 *  Loads default and remote configuration
 */
public class RemoteConfigLoader {

    public interface ConfigCallback {
        void onConfigReady(FirebaseRemoteConfig remoteConfig);
    }

    public static void fetchConfig(Activity activity, int resId, ConfigCallback callback) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings
                = new FirebaseRemoteConfigSettings.Builder()
                .build();
        // Both setup calls are asynchronous and are not awaited before the fetch starts.
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(resId);

        remoteConfig
                .fetchAndActivate()
                .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // A failed fetch has no result; the callback still runs with the defaults
                        Log.d("RemoteConfig", "Config params updated: " + (task.isSuccessful() ? task.getResult() : null));

                        // The callback gets the shared instance, holding whatever values are
                        // active at that point.
                        callback.onConfigReady(remoteConfig);
                    }
                });
    }
}
