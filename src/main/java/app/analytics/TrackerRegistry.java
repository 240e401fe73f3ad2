package app.analytics;

import android.content.Context;

import c5.d0_2;
import c5.l0_2;

import y4.g1_2;

public final class TrackerRegistry
{
    /**
     * Set by the constructor, which the static block runs once when the class loads.
     */
    public static TrackerRegistry MODULE$;

    /** One screen name tracker per application package name. */
    private d0_2<String, ScreenNameTracker> trackers;

    static {
        new TrackerRegistry();
    }

    /**
     * Synchronized so two callers cannot both create and store a tracker for the same package.
     */
    public synchronized ScreenNameTracker getTracker(Context context) {
        // Keyed and built on the application context so all activities of one app share a tracker.
        Context applicationContext = context.getApplicationContext();
        return getTrackers().m2(applicationContext.getPackageName(), new TrackerFactory(applicationContext));
    }

    public d0_2<String, ScreenNameTracker> getTrackers() {
        return this.trackers;
    }

    public void setTrackers(d0_2<String, ScreenNameTracker> trackers) { this.trackers = trackers; }

    private TrackerRegistry() {
        MODULE$ = this;

        trackers = (d0_2<String, ScreenNameTracker>) g1_2.MODULE$.q().a(l0_2.MODULE$);
    }
}
