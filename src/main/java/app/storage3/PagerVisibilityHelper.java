/*
 * Pairs an owner's show and hide callbacks with listener changes. show runs onShow and then
 * unregisters the owner's prefs. hide runs onHide and then registers and refreshes them.
 */
package app.storage3;

public abstract class PagerVisibilityHelper {
    public static void prepare(PagerLockPrefs.PagerVisibilityOwner owner) {
    }

    public static void show(PagerLockPrefs.PagerVisibilityOwner owner) {
        owner.onShow();
        PagerLockPrefs.PrefsListenerRegistry.MODULE$.unregisterAll(owner);
    }

    public static void hide(PagerLockPrefs.PagerVisibilityOwner owner) {
        owner.onHide();
        PagerLockPrefs.PrefsListenerRegistry.MODULE$.registerAll(owner);
    }
}
