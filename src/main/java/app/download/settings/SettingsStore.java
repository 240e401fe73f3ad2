/*
 * Keeps the five download settings as booleans in a private SharedPreferences file. Readers from
 * createReader query the preferences on every getter call and fall back to the Setting defaults.
 * Editors from createEditor hold an in-memory copy loaded from a snapshot; commit compares that
 * copy with the snapshot, writes only the keys that differ, then reloads both from storage. The
 * abstract reader and writer map each interface method to one Setting constant, and their
 * subclasses decide where the value is read from or written to.
 */
package app.download.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    /**
     * Copies all five values one by one; SettingsState.loadFrom relies on this to overwrite every
     * field.
     */
    private static void copySettings(DownloadSettings.SettingsReader reader, DownloadSettings.SettingsWriter writer) {
        writer.setStop(reader.isStop());
        writer.setStopOnError(reader.isStopOnError());
        writer.setNetwork3g(reader.isNetwork3g());
        writer.setWifi(reader.isWifi());
        writer.setSimultaneous(reader.isSimultaneous());
    }

    private static boolean applyChanges(
            DownloadSettings.SettingsReader newSettings,
            DownloadSettings.SettingsWriter editor,
            DownloadSettings.SettingsReader original
    ) {
        // When nothing differs the editor is left untouched and false is returned, so a no-op
        // commit reports no change.
        if (sameSettings(newSettings, original)) {
            return false;
        }

        // Only differing keys are written. For example, if the snapshot has wifi true and the edit
        // sets it false, only "wifi"=false is put and the other keys stay as stored, or absent.
        boolean value = newSettings.isStop();
        if (value != original.isStop()) {
            editor.setStop(value);
        }

        value = newSettings.isStopOnError();
        if (value != original.isStopOnError()) {
            editor.setStopOnError(value);
        }

        value = newSettings.isNetwork3g();
        if (value != original.isNetwork3g()) {
            editor.setNetwork3g(value);
        }

        value = newSettings.isWifi();
        if (value != original.isWifi()) {
            editor.setWifi(value);
        }

        value = newSettings.isSimultaneous();
        if (value != original.isSimultaneous()) {
            editor.setSimultaneous(value);
        }

        return true;
    }

    /**
     * The file name here and in getPrefsName must stay the same, or editors and readers would use
     * a different file than callers expect.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("DownloadMaster", Context.MODE_PRIVATE);
    }

    public static String getPrefsName() {
        return "DownloadMaster";
    }

    /**
     * Compares the five values in turn and returns false at the first difference.
     */
    private static boolean sameSettings(DownloadSettings.SettingsReader preferences1, DownloadSettings.SettingsReader preferences2) {
        if (preferences1.isStop() != preferences2.isStop()) {
            return false;
        }

        if (preferences1.isStopOnError() != preferences2.isStopOnError()) {
            return false;
        }

        if (preferences1.isNetwork3g() != preferences2.isNetwork3g()) {
            return false;
        }

        if (preferences1.isWifi() != preferences2.isWifi()) {
            return false;
        }

        return preferences1.isSimultaneous() == preferences2.isSimultaneous();
    }

    public static DownloadSettings.SettingsEditor createEditor(Context context) {
        return new EditableSettings(context);
    }

    /**
     * The reader holds no copy: each getter reads the preferences again, so it sees later commits,
     * unlike an editor's snapshot.
     */
    public static DownloadSettings.SettingsReader createReader(Context context) {
        return new PrefsReader(getPrefs(context));
    }

    public static void notifyChanged(Context context) {
    }

    /**
     * Each key is the SharedPreferences key for that setting, and the default is returned when the
     * key is absent; renaming a key makes its stored value unreachable.
     */
    public enum Setting {
        STOP("stop", false),
        STOP_ON_ERR("auto.stop.on.error", true),
        NET_3G("3g", false),
        NET_WIFI("wifi", true),
        SIMUL_DL("download.simultaneously", true);

        private final String key;
        private final Object defaultObject;

        Setting(String key, Object defaultObject) {
            this.key = key;
            this.defaultObject = defaultObject;
        }

        /**
         * The cast succeeds because every constant passes a Boolean; a non-Boolean default would
         * throw ClassCastException here.
         */
        boolean defaultValue() {
            return ((Boolean) defaultObject);
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * a simple storage for boolean values
     */
    private static class SettingsState
            implements DownloadSettings.SettingsReader, DownloadSettings.SettingsWriter {
        /**
         * stopOnErrorFlag backs isStop and setStop, while stopOnError backs isStopOnError and
         * setStopOnError.
         */
        boolean stopOnErrorFlag;
        boolean stopOnError;
        boolean net3g;
        boolean wifi;
        boolean simultaneous;

        /**
         * Starts from the enum defaults: stop false, stop on error true, 3g false, wifi true,
         * simultaneous true.
         */
        SettingsState() {
            loadFrom(DefaultReader.DEFAULT);
        }

        SettingsState(DownloadSettings.SettingsReader reader) {
            loadFrom(reader);
        }

        @Override
        public DownloadSettings.SettingsWriter setStopOnError(boolean value) {
            stopOnError = value;
            return this;
        }

        @Override
        public boolean isWifi() {
            return wifi;
        }

        @Override
        public DownloadSettings.SettingsWriter setNetwork3g(boolean value) {
            net3g = value;
            return this;
        }

        @Override
        public DownloadSettings.SettingsWriter setStop(boolean value) {
            stopOnErrorFlag = value;
            return this;
        }

        @Override
        public boolean isNetwork3g() {
            return net3g;
        }

        @Override
        public boolean isStop() {
            return stopOnErrorFlag;
        }

        @Override
        public boolean isStopOnError() {
            return stopOnError;
        }

        @Override
        public boolean isSimultaneous() {
            return simultaneous;
        }

        @Override
        public DownloadSettings.SettingsWriter setWifi(boolean value) {
            wifi = value;
            return this;
        }

        @Override
        public DownloadSettings.SettingsWriter setSimultaneous(boolean value) {
            simultaneous = value;
            return this;
        }

        /**
         * Overwrites all five fields from the reader and returns this.
         */
        SettingsState loadFrom(DownloadSettings.SettingsReader reader) {
            copySettings(reader, this);
            return this;
        }
    }

    /**
     * A frozen copy read once from the preferences, used as the baseline that commit compares
     * against.
     */
    private static class SnapshotSettings extends SettingsState {
        SnapshotSettings(SharedPreferences preferences) {
            this(new PrefsReader(preferences));
        }

        SnapshotSettings(DownloadSettings.SettingsReader reader) {
            super(reader);
        }
    }

    private static class EditableSettings extends SettingsState
            implements DownloadSettings.SettingsEditor {
        private final SharedPreferences prefs;
        private final Context context;
        private SnapshotSettings snapshot;

        /**
         * take a snapshot of current preferences state
         */
        EditableSettings(Context context) {
            prefs = SettingsStore.getPrefs(context);
            this.context = context;
            this.loadFrom(snapshot = new SnapshotSettings(this.prefs));
        }

        @Override
        public boolean commit() {
            // All changed keys go into one SharedPreferences editor, so they are stored together
            // by a single commit.
            SharedPreferences.Editor prefsEditor = prefs.edit();
            boolean result = SettingsStore.applyChanges(this, new EditorWriter(prefsEditor), snapshot);

            // The editor is committed even when nothing changed. The snapshot is then re-read and
            // this reloaded, so this shows the stored values and a later commit compares against
            // them.
            prefsEditor.commit();
            snapshot = new SnapshotSettings(prefs);
            this.loadFrom(snapshot);

            // Listeners are notified only when at least one value differed from the snapshot.
            if (result) {
                SettingsStore.notifyChanged(context);
            }

            return result;
        }
    }

    /**
     * Maps each setter to its Setting constant, so subclasses only implement putSetting.
     */
    private abstract static class AbstractWriter implements DownloadSettings.SettingsWriter {
        abstract DownloadSettings.SettingsWriter putSetting(SettingsStore.Setting key, boolean value);

        @Override
        public DownloadSettings.SettingsWriter setStopOnError(boolean value) {
            return putSetting(SettingsStore.Setting.STOP_ON_ERR, value);
        }

        @Override
        public DownloadSettings.SettingsWriter setNetwork3g(boolean value) {
            return putSetting(SettingsStore.Setting.NET_3G, value);
        }

        @Override
        public DownloadSettings.SettingsWriter setStop(boolean value) {
            return putSetting(SettingsStore.Setting.STOP, value);
        }

        @Override
        public DownloadSettings.SettingsWriter setWifi(boolean value) {
            return putSetting(SettingsStore.Setting.NET_WIFI, value);
        }

        @Override
        public DownloadSettings.SettingsWriter setSimultaneous(boolean value) {
            return putSetting(SettingsStore.Setting.SIMUL_DL, value);
        }
    }

    /**
     * Values go into a SharedPreferences.Editor and are not stored until that editor is committed.
     */
    private static class EditorWriter extends AbstractWriter {
        private final SharedPreferences.Editor editor;

        EditorWriter(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @Override
        DownloadSettings.SettingsWriter putSetting(SettingsStore.Setting key, boolean value) {
            editor.putBoolean(key.getKey(), value);
            return this;
        }
    }

    /**
     * Maps each getter to its Setting constant, so subclasses only implement readSetting.
     */
    private abstract static class AbstractReader implements DownloadSettings.SettingsReader {
        abstract boolean readSetting(SettingsStore.Setting key);

        @Override
        public boolean isWifi() {
            return readSetting(SettingsStore.Setting.NET_WIFI);
        }

        @Override
        public boolean isNetwork3g() {
            return readSetting(SettingsStore.Setting.NET_3G);
        }

        @Override
        public boolean isStop() {
            return readSetting(SettingsStore.Setting.STOP);
        }

        @Override
        public boolean isStopOnError() {
            return readSetting(SettingsStore.Setting.STOP_ON_ERR);
        }

        @Override
        public boolean isSimultaneous() {
            return readSetting(SettingsStore.Setting.SIMUL_DL);
        }
    }

    /**
     * A shared instance whose getters return each Setting's default; it is the source for a fresh
     * SettingsState.
     */
    private static class DefaultReader extends AbstractReader {
        static final DefaultReader DEFAULT = new DefaultReader();

        private DefaultReader() {
        }

        @Override
        boolean readSetting(SettingsStore.Setting key) {
            return key.defaultValue();
        }
    }

    private static class PrefsReader extends AbstractReader {
        private final SharedPreferences prefs;

        PrefsReader(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        boolean readSetting(SettingsStore.Setting key) {
            // getBoolean returns the enum default when the key has never been stored.
            return prefs.getBoolean(key.getKey(), key.defaultValue());
        }
    }
}
