package download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The provider's view of the download flags kept by app.download.settings.SettingsStore
 * ("DownloadMaster"). Each reader method reads the stored flag whose effect it has in the provider.
 */
class SettingsStore {
    /**
     * The provider and the app read one preferences file, so a flag changed in the app is seen
     * here.
     */
    static SharedPreferences getPreferences(Context context) {
        return app.download.settings.SettingsStore.getPrefs(context);
    }

    static String getPreferencesName() {
        return app.download.settings.SettingsStore.getPrefsName();
    }

    /**
     * Each call makes a new reader from the app's store. Each method forwards to it and adds no
     * default or conversion.
     */
    static DownloadSettings.SettingsReader getSettingsReader(Context context) {
        final app.download.settings.DownloadSettings.SettingsReader reader =
                app.download.settings.SettingsStore.createReader(context);
        // Adapts the app's SettingsReader to the provider's interface of the same name.
        return new DownloadSettings.SettingsReader() {
            /**
             * "download.simultaneously": three downloads at once instead of one.
             */
            @Override
            public boolean isSimultaneous() {
                return reader.isSimultaneous();
            }

            /**
             * "auto.stop.on.error".
             */
            @Override
            public boolean isStopOnError() {
                return reader.isStopOnError();
            }

            /**
             * "3g": the mobile network may be used. When false, downloads wait for Wi-Fi.
             */
            @Override
            public boolean isNetwork3g() {
                return reader.isNetwork3g();
            }

            /**
             * "wifi": Wi-Fi may be used.
             */
            @Override
            public boolean isWifi() {
                return reader.isWifi();
            }

            /**
             * "stop": every download is paused and none is started.
             */
            @Override
            public boolean isStop() {
                return reader.isStop();
            }
        };
    }
}
