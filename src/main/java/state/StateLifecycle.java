/*
 * attach must run before create, since create registers the State that attach stored. detach
 * unregisters that same instance before the inherited onDestroy. Orientation is applied right
 * after the inherited onCreate, and the listener applies it again on later changes. Casting a
 * holder that is not an Activity throws ClassCastException.
 */
package state;

import android.app.Activity;
import android.os.Bundle;

import app.storage3.OrientationPrefs;

/**
 * onCreate and onDestroy of a StateHolder. The holder must be an Activity.
 */
public abstract class StateLifecycle {
    public static void attach(StateHolder holder) {
        holder.setState(new StateHolder.State((Activity) holder));
    }

    public static void create(StateHolder holder, Bundle savedInstanceState) {
        holder.superOnCreate(savedInstanceState);
        OrientationPrefs.OrientationSetting.applyOrientation((Activity) holder);
        OrientationPrefs.getPrefs((Activity) holder).registerOnSharedPreferenceChangeListener(holder.getState());
    }

    public static void detach(StateHolder holder) {
        OrientationPrefs.getPrefs((Activity) holder).unregisterOnSharedPreferenceChangeListener(holder.getState());
        holder.superOnDestroy();
    }
}
