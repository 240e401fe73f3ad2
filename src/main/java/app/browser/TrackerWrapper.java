/*
 * Binds one tracking id to a Google Analytics tracker for the shared tracking callbacks, passing
 * the factory's context to the superclass.
 */
package app.browser;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import app.analytics.AbstractTrackingCallbacks;

public final class TrackerWrapper extends AbstractTrackingCallbacks {
    private final String trackingId;
    private final TrackerFactory factory;

    public TrackerWrapper(TrackerFactory factory, String trackingId) {
        super(factory.context);
        this.trackingId = trackingId;
        this.factory = factory;
    }

    @Override
    public Tracker getTracker() {
        return GoogleAnalytics.getInstance(factory.context).getTracker(trackingId);
    }
}
