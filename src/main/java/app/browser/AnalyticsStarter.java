package app.browser;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import app.analytics.TrackingListener;

import p5.l_2;
import p5.w_2;

import z4.j3_2;

public final class AnalyticsStarter {
    public static void startAnalytics(Context context) {
        AnalyticsSetup.MODULE$.initTrackers(context);
    }

    /**
     * Fans each event out to all listeners; the reversed list is built once in the constructor so
     * stops do not reverse it on each call.
     */
    public static class CompositeTracker implements TrackingListener {
        private final j3_2<TrackingListener> reversedTrackers;
        private final j3_2<TrackingListener> trackers;

        public CompositeTracker(j3_2<TrackingListener> list) {
            this.trackers = list;
            this.reversedTrackers = list.reverse();
        }

        private j3_2<TrackingListener> getReversedTrackers() {
            return reversedTrackers;
        }

        @Override
        public void activityStart(Activity activity) {
            class ActivityStartAction extends l_2 implements Serializable {
                private final Activity activity;

                ActivityStartAction(Activity activity) {
                    this.activity = activity;
                }

                @Override
                public final Object apply_2(Object o) {
                    invoke((TrackingListener) o);
                    return w_2.b;
                }

                public void invoke(TrackingListener listener) {
                    listener.activityStart(this.activity);
                }
            }
            // Starts listeners in list order.
            trackers.foreach(new ActivityStartAction(activity));
        }

        // Listeners are stopped in the reverse order of starting.
        @Override
        public void activityStop(Activity activity) {
            class ActivityStopAction extends l_2 implements Serializable {
                private final Activity activity;

                ActivityStopAction(Activity activity) {
                    this.activity = activity;
                }

                @Override
                public final Object apply_2(Object o) {
                    invoke((TrackingListener) o);
                    return w_2.b;
                }

                public void invoke(TrackingListener listener) {
                    listener.activityStop(this.activity);
                }
            }
            getReversedTrackers().foreach(new ActivityStopAction(activity));
        }

        @Override
        public void sendScreenView(Fragment fragment) {
            class ScreenViewAction extends l_2 implements Serializable {
                private final Fragment fragment;

                ScreenViewAction(Fragment fragment) {
                    this.fragment = fragment;
                }

                @Override
                public final Object apply_2(Object o) {
                    invoke((TrackingListener) o);
                    return w_2.b;
                }

                public void invoke(TrackingListener listener) {
                    listener.sendScreenView(this.fragment);
                }
            }
            // Screen views go to listeners in list order.
            trackers.foreach(new ScreenViewAction(fragment));
        }
    }
}
