/*
 * Builds the app's analytics listeners and installs them on TrackingHub as one composite delegate.
 * Tracker ids come from a string array resource, and TrackerFactory turns each id into a
 * TrackerWrapper. The default listener is placed in front when the ua string is non-empty, so it
 * gets start and screen events first.
 */
package app.browser;

import android.content.Context;

import app.analytics.TrackingHub;
import app.analytics.TrackingListener;
import app.resources.R;

import scala.collection.immutable.List$;
import scala.collection.immutable.List;

import scala.Predef$;

public final class AnalyticsSetup {
    /**
     * Singleton instance, set by the private constructor when the static initializer runs.
     */
    public static AnalyticsSetup MODULE$ = null;

    static {
        new AnalyticsSetup();
    }

    private AnalyticsSetup() {
        MODULE$ = this;
    }

    /**
     * The array order is kept, so the order in the resource decides the order in which listeners
     * are called.
     */
    private List<TrackingListener> buildTrackers(Context context) {
        return (List<TrackingListener>) ((scala.collection.TraversableLike) Predef$.MODULE$.refArrayOps(
            context.getResources().getStringArray(R.array.analytics_tracker_ids)
        ).toList())
            .map(new TrackerFactory(context), List$.MODULE$.canBuildFrom());
    }

    public void initTrackers(Context context) {
        // Trackers are built from the application context, while the ua string is read from the
        // passed context.
        Context appContext = context.getApplicationContext();
        String ua = context.getString(R.string.ua);
        List trackers;

        // The default listener is put in front only when the string is set.
        if (ua == null || "".equals(ua)) {
            trackers = buildTrackers(appContext);
        } else {
            TrackingListener.DefaultTrackingListener defaultListenerModule = TrackingListener.DefaultTrackingListener.MODULE$;
            trackers = buildTrackers(appContext).$colon$colon(defaultListenerModule);
        }

        List finalTrackers = trackers;
        TrackingHub.MODULE$.setDelegate(new AnalyticsStarter.CompositeTracker(finalTrackers));
    }
}
