/*
 * Process-wide entry point that forwards activity starts, stops and fragment screen views through
 * FragmentTrackingHelper to its current delegate. The delegate is DefaultTrackingListener until
 * setDelegate replaces it.
 */
package app.analytics;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public final class TrackingHub implements TrackingListener.DelegatingTrackingListener
{
    public static TrackingHub MODULE$;

    private TrackingListener delegate;

    @Override
    public void activityStart(Activity activity) {
        FragmentTrackingHelper.forwardActivityStart(this, activity);
    }
    @Override
    public void activityStop(Activity activity) {
        FragmentTrackingHelper.forwardActivityStop(this, activity);
    }
    @Override
    public void sendScreenView(Fragment fragment) {
        FragmentTrackingHelper.forwardSendScreenView(this,
                                                     fragment);
    }

    @Override
    public TrackingListener getDelegate() {
        return this.delegate;
    }

    /**
     * Later events go to the new listener; passing null makes the next forwarded event throw
     * NullPointerException.
     */
    public void setDelegate(TrackingListener trackingListener) {
        this.delegate = trackingListener;
    }

    static {
        new TrackingHub();
    }

    private TrackingHub() {
        MODULE$ = this;

        FragmentTrackingHelper.onHookInit(this);
        this.delegate = TrackingListener.DefaultTrackingListener.MODULE$;
    }
}
