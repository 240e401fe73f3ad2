/*
 * Static forwarders that pass each tracking event from a delegating listener to whatever delegate
 * it holds at that moment; TrackingHub routes all three events through here.
 */
package app.analytics;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public abstract class FragmentTrackingHelper
{
    /**
     * Called from TrackingHub's constructor; it has no effect.
     */
    public static void onHookInit(TrackingListener.DelegatingTrackingListener listener) { }

    public static void forwardActivityStart(TrackingListener.DelegatingTrackingListener listener, Activity activity) {
        listener.getDelegate().activityStart(activity);
    }

    public static void forwardActivityStop(TrackingListener.DelegatingTrackingListener listener, Activity activity) {
        listener.getDelegate().activityStop(activity);
    }

    public static void forwardSendScreenView(TrackingListener.DelegatingTrackingListener listener, Fragment fragment) {
        listener.getDelegate().sendScreenView(fragment);
    }
}
