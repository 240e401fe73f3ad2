/*
 * Thin facade over SettingsStore that exposes the download preferences, their file name and a
 * typed reader. The nested interfaces describe the boolean options that are read and written, and
 * the editor setters return the editor so calls can be chained.
 */
package download;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadSettings {
    public static SharedPreferences getPreferences(Context context) {
        return SettingsStore.getPreferences(context);
    }

    public static String getPreferencesName() {
        return SettingsStore.getPreferencesName();
    }

    public static SettingsReader getSettingsReader(Context context) {
        return SettingsStore.getSettingsReader(context);
    }

    public interface SettingsEditor {
        SettingsEditor setSimultaneous(boolean value);

        SettingsEditor setStopOnError(boolean value);

        SettingsEditor setNetwork3g(boolean value);

        SettingsEditor setWifi(boolean value);

        SettingsEditor setStop(boolean value);
    }

    public interface SettingsReader {
        boolean isSimultaneous();

        boolean isStopOnError();

        boolean isNetwork3g();

        boolean isWifi();

        boolean isStop();
    }
}
