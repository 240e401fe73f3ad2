/*
 * Process-wide singleton keeping one ScreenNameTracker per application package name, created by
 * TrackerFactory on the first request. The static initializer builds the only instance, which
 * publishes itself in MODULE$ with an empty map.
 */
package app.analytics;

import android.content.Context;

import scala.collection.immutable.Map;
import scala.collection.immutable.Nil$;

import scala.Predef$;

public final class TrackerRegistry
{
    public static TrackerRegistry MODULE$;

    /** One screen name tracker per application package name. */
    private Map<String, ScreenNameTracker> trackers;

    static {
        new TrackerRegistry();
    }

    public synchronized ScreenNameTracker getTracker(Context context) {
        // Keying by the application context's package means every activity and fragment of one app
        // shares one tracker and name cache.
        Context applicationContext = context.getApplicationContext();
        return getTrackers().getOrElse(applicationContext.getPackageName(), new TrackerFactory(applicationContext));
    }

    public Map<String, ScreenNameTracker> getTrackers() {
        return this.trackers;
    }

    public void setTrackers(Map<String, ScreenNameTracker> trackers) { this.trackers = trackers; }

    private TrackerRegistry() {
        MODULE$ = this;

        trackers = (Map<String, ScreenNameTracker>) Predef$.MODULE$.Map().apply((scala.collection.Seq) Nil$.MODULE$);
    }
}
