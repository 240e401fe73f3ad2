/*
 * Declares the three tracking events and a default implementation that hands activity events to
 * EasyTracker and sends fragment screen views via the host activity. It also declares a
 * sub-interface for listeners that pass events on to another listener.
 */
package app.analytics;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.analytics.tracking.android.EasyTracker;

import scala.Option$;

public abstract interface TrackingListener
{
    public abstract void activityStart(Activity activity);
    public abstract void activityStop(Activity activity);
    public abstract void sendScreenView(Fragment fragment);

    class DefaultTrackingListener
            implements TrackingListener
    {
        public static DefaultTrackingListener MODULE$;

        @Override
        public void activityStart(Activity activity) {
            EasyTracker.getInstance(activity).activityStart(activity);
        }
        @Override
        public void activityStop(Activity activity) {
            EasyTracker.getInstance(activity).activityStop(activity);
        }
        @Override
        public void sendScreenView(Fragment fragment) {
            // A fragment with no activity gives null here, which Option turns into None, so no
            // screen view is sent.
            Option$.MODULE$.apply(fragment.getActivity()).foreach(new FragmentScreenViewSender(fragment));
        }

        static {
            new DefaultTrackingListener();
        }

        public DefaultTrackingListener() {
            MODULE$ = this;
        }
    }

    public static abstract interface DelegatingTrackingListener
            extends TrackingListener
    {
        public abstract TrackingListener getDelegate();
    }
}
