/*
 * Static lifecycle hooks that run the trackable's own start or stop tracking first, then forward
 * the event to TrackingHub, so the trackable must be an Activity or the cast fails.
 */
package app.analytics;

import android.app.Activity;

public abstract class ActivityLifecycleHelper
{
    public static void onActivityCreated(ActivityTrackable trackable) {
    }

    public static void onActivityStart(ActivityTrackable trackable) {
        trackable.startTracking();
        TrackingHub.MODULE$.activityStart((Activity)trackable);
    }

    public static void onActivityStop(ActivityTrackable trackable) {
        trackable.stopTracking();
        TrackingHub.MODULE$.activityStop((Activity)trackable);
    }
}
