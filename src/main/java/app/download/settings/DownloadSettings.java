/*
 * Entry point for the five boolean download settings. Static methods hand out readers and editors
 * built by SettingsStore. The nested interfaces split reading, chained writing and committing, so
 * an editor can both show and change values.
 */
package app.download.settings;

import android.content.Context;

public class DownloadSettings {
    public static String getPrefsName() {
        return SettingsStore.getPrefsName();
    }

    /**
     * Each call returns a new editor preloaded from the stored preferences; its changes stay in
     * memory until commit.
     */
    public static SettingsEditor openEditor(Context context) {
        return SettingsStore.createEditor(context);
    }

    public static SettingsReader openReader(Context context) {
        return SettingsStore.createReader(context);
    }

    public interface SettingsEditor extends SettingsReader, SettingsWriter {
        /**
         * Commit all settings to the persistent storage
         *
         * @return returns true if and only if at least one changed setting was saved
         */
        boolean commit();
    }

    /**
     * Every setter returns a writer, so calls can be chained.
     */
    public interface SettingsWriter {
        SettingsWriter setStopOnError(boolean value);

        SettingsWriter setNetwork3g(boolean value);

        SettingsWriter setStop(boolean value);

        SettingsWriter setWifi(boolean value);

        SettingsWriter setSimultaneous(boolean value);
    }

    public interface SettingsReader {
        boolean isWifi();

        boolean isNetwork3g();

        boolean isStop();

        boolean isStopOnError();

        boolean isSimultaneous();
    }
}
