package state;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.resources.ResIds;
import app.storage3.OrientationPrefs;

/**
 * An activity whose onCreate and onDestroy run through StateLifecycle, which reaches the
 * inherited ones through superOnCreate and superOnDestroy.
 */
public interface StateHolder {
    State getState();

    void setState(State state);

    /**
     * These give access to the inherited methods, so StateLifecycle can run its steps around them.
     */
    void superOnCreate(Bundle bundle);

    void superOnDestroy();

    /**
     * Applies the stored screen orientation to the activity, and applies it again whenever the
     * orientation preference changes.
     */
    final class State implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Kept as a preference listener until StateLifecycle.detach unregisters it.
         */
        private final Activity activity;

        public State(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Only the orientation key reapplies the orientation. A null key matches nothing,
            // because the compare calls equals on the resource string.
            if (activity.getString(ResIds.orientationKey).equals(key)) {
                OrientationPrefs.OrientationSetting.applyOrientation(activity);
            }
        }
    }
}
