/*
 * Keeps a view pager's swipeEnabled field in step with a boolean preference. Each instance sets
 * the field on construction, and sets it again whenever the lock key changes while the instance is
 * registered as a listener. When the preference is absent, the fallback is a resource string that
 * is parsed to a boolean once and then cached. The nested registry registers or unregisters the
 * instance held by a PagerHolder. PagerVisibilityHelper and PrefsLifecycleHelper call the registry
 * on show and hide and on their pause and resume style callbacks.
 */
package app.storage3;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.resources.ResIds;

import scala.collection.immutable.StringOps;

import jp.co.ixnerex.toolbox.support.v4.view.SwipelessViewPager;

import scala.Option;
import scala.Predef$;

import scala.runtime.BoxedUnit;

public class PagerLockPrefs
        implements
            SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Holder with pause and resume style callbacks; PrefsLifecycleHelper invokes these before it
     * changes registration.
     */
    public interface PagerLifecycleOwner
            extends
                PagerHolder {
        void onPause2();

        void onResume2();
    }

    /**
     * Holder with show and hide callbacks, driven by PagerVisibilityHelper.
     */
    public interface PagerVisibilityOwner
            extends
                PagerHolder {
        void onHide();

        void onShow();
    }

    /**
     * Either Option may be empty; when getPrefs is empty, the registry calls do nothing.
     */
    public interface PagerHolder {
        Option<PagerLockPrefs> getPrefs();

        Option<SwipelessViewPager> getPager();
    }

    /**
     * Scala-style singleton: the static initialiser builds the one instance, and its constructor
     * stores itself in MODULE$.
     */
    public static class PrefsListenerRegistry {
        public void registerAll(PagerHolder orientationHost) {
            orientationHost.getPrefs()
                .foreach(new RegisterListenerAction());
        }

        public void unregisterAll(PagerHolder orientationHost) {
            orientationHost.getPrefs()
                .foreach(new UnregisterListenerAction());
        }

        public PrefsListenerRegistry() {
            MODULE$ = this;
        }

        public static PrefsListenerRegistry MODULE$;

        static {
            new PrefsListenerRegistry();
        }
    }

    /**
     * The pager needs a usable context at construction, because refresh reads the preferences
     * immediately.
     */
    public PagerLockPrefs(SwipelessViewPager pager) {
        this.pager = pager;

        this.refresh();
    }

    /**
     * Double-checked lazy load. cacheReady is volatile and is written after cachedLocked, so a
     * thread that sees it true also sees the parsed value.
     */
    private boolean isLocked() {
        return this.isCacheReady()
            ? this.getCachedLocked()
            : this.loadLocked();
    }

    private boolean getCachedLocked() {
        return this.cachedLocked;
    }

    private void setCachedLocked(boolean cachedLocked) {
        this.cachedLocked = cachedLocked;
    }

    private boolean loadLocked() {
        synchronized (this) {
            if (!this.isCacheReady()) {
                // StringOps.toBoolean accepts only "true" or "false", ignoring case, and otherwise
                // throws IllegalArgumentException. The resource must therefore hold one of those
                // two words.
                this.setCachedLocked(
                    (new StringOps(
                        Predef$.MODULE$.augmentString(
                            this.pager.getContext().getString(
                                ResIds.pagerSwipeDefault)))).toBoolean());

                this.setCacheReady(true);
            }

            BoxedUnit unit = BoxedUnit.UNIT;
        }

        return this.getCachedLocked();
    }

    private String getLockKey() {
        return this.pager.getContext().getString(
            ResIds.pagerSwipeKey);
    }

    private SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(
            this.pager.getContext());
    }

    /**
     * The stored preference wins. The cached resource value is used only when the key is absent.
     */
    private void applyPref(SharedPreferences prefs, String key) {
        this.pager.swipeEnabled = prefs.getBoolean(
            key,
            this.isLocked());
    }

    private String getPrefKey() {
        return this.getLockKey();
    }

    public void register() {
        this.getPrefs()
            .registerOnSharedPreferenceChangeListener(this);
    }

    public void unregister() {
        this.getPrefs()
            .unregisterOnSharedPreferenceChangeListener(this);
    }

    public void refresh() {
        this.applyPref(this.getPrefs(), this.getPrefKey());
    }

    public void onSharedPreferenceChanged(
            SharedPreferences prefs,
            String key) {
        String lockKey = this.getLockKey();
        // Changes to other keys are ignored, and a null key matches only a null lock key.
        if (key == null ? lockKey == null : key.equals(lockKey)) {
            this.applyPref(prefs, key);
        }
    }

    /**
     * Written only while holding the instance lock and before cacheReady is set.
     */
    private boolean cachedLocked;
    private volatile boolean cacheReady;
    private final SwipelessViewPager pager;

    private boolean isCacheReady() {
        return this.cacheReady;
    }

    private void setCacheReady(boolean cacheReady) {
        this.cacheReady = cacheReady;
    }

}
