/*
 * Ties an owner's lifecycle callbacks to listener changes. attach calls onPause2 and then
 * unregisters the owner's prefs. detach calls onResume2 and then registers and refreshes them.
 */
package app.storage3;

public abstract class PrefsLifecycleHelper {
    public static void prepare(PagerLockPrefs.PagerLifecycleOwner owner) {
    }

    public static void attach(PagerLockPrefs.PagerLifecycleOwner owner) {
        owner.onPause2();
        PagerLockPrefs.PrefsListenerRegistry.MODULE$.unregisterAll(owner);
    }

    public static void detach(PagerLockPrefs.PagerLifecycleOwner owner) {
        owner.onResume2();
        PagerLockPrefs.PrefsListenerRegistry.MODULE$.registerAll(owner);
    }
}
