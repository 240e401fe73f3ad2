/*
 * Static entry points that forward an activity's start or stop straight to TrackingHub, without
 * ActivityLifecycleHelper's per-activity step.
 */
package app.analytics;

import android.app.Activity;

public final class ActivityTrackingFacade
{
    public static void trackActivityStart(Activity activity) {
        TrackingHub.MODULE$.activityStart(activity);
    }

    public static void trackActivityStop(Activity activity) {
        TrackingHub.MODULE$.activityStop(activity);
    }
}
