/*
 * Starts analytics and defines the composite that passes each tracking callback to a list of
 * listeners. startAnalytics forwards to AnalyticsSetup, which wraps its listener list in
 * CompositeTracker and hands it to TrackingHub. Start and screen-view calls go through the list in
 * order. Stop calls use a reversed copy that the constructor makes once.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import app.analytics.TrackingListener;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

import scala.collection.Seq;

public final class AnalyticsStarter {
    public static void startAnalytics(Context context) {
        AnalyticsSetup.MODULE$.initTrackers(context);
    }

    public static class CompositeTracker implements TrackingListener {
        /**
         * Computed once at construction, so stop calls never reverse the list again; for listeners
         * [D, A, B] it holds [B, A, D].
         */
        private final Seq<TrackingListener> reversedTrackers;
        private final Seq<TrackingListener> trackers;

        public CompositeTracker(Seq<TrackingListener> list) {
            this.trackers = list;
            this.reversedTrackers = list.reverse();
        }

        private Seq<TrackingListener> getReversedTrackers() {
            return reversedTrackers;
        }

        @Override
        public void activityStart(Activity activity) {
            // Each local class wraps one argument as a Scala function so foreach can call every
            // listener with it; apply returns Unit because foreach discards the result.
            class ActivityStartAction extends AbstractFunction1 implements Serializable {
                private final Activity activity;

                ActivityStartAction(Activity activity) {
                    this.activity = activity;
                }

                @Override
                public final Object apply(Object o) {
                    invoke((TrackingListener) o);
                    return BoxedUnit.UNIT;
                }

                public void invoke(TrackingListener listener) {
                    listener.activityStart(this.activity);
                }
            }
            // Listeners run in list order; an exception thrown by one stops the remaining
            // listeners from being called.
            trackers.foreach(new ActivityStartAction(activity));
        }

        // Listeners are stopped in the reverse order of starting.
        @Override
        public void activityStop(Activity activity) {
            class ActivityStopAction extends AbstractFunction1 implements Serializable {
                private final Activity activity;

                ActivityStopAction(Activity activity) {
                    this.activity = activity;
                }

                @Override
                public final Object apply(Object o) {
                    invoke((TrackingListener) o);
                    return BoxedUnit.UNIT;
                }

                public void invoke(TrackingListener listener) {
                    listener.activityStop(this.activity);
                }
            }
            // With trackers [D, A, B], the listeners stop as B, A, D.
            getReversedTrackers().foreach(new ActivityStopAction(activity));
        }

        @Override
        public void sendScreenView(Fragment fragment) {
            class ScreenViewAction extends AbstractFunction1 implements Serializable {
                private final Fragment fragment;

                ScreenViewAction(Fragment fragment) {
                    this.fragment = fragment;
                }

                @Override
                public final Object apply(Object o) {
                    invoke((TrackingListener) o);
                    return BoxedUnit.UNIT;
                }

                public void invoke(TrackingListener listener) {
                    listener.sendScreenView(this.fragment);
                }
            }
            // Screen views reach the listeners in the same order as activity starts.
            trackers.foreach(new ScreenViewAction(fragment));
        }
    }
}
