/*
 * Scala function that turns each tracking id into a TrackerWrapper sharing this factory's context;
 * AnalyticsSetup maps the tracker id array through it.
 */
package app.browser;

import android.content.Context;

import app.analytics.AbstractTrackingCallbacks;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class TrackerFactory extends AbstractFunction1<String, AbstractTrackingCallbacks> implements Serializable {
    public final Context context;

    public TrackerFactory(Context context) {
        this.context = context;
    }

    @Override
    public final AbstractTrackingCallbacks apply(String trackingId) {
        return new TrackerWrapper(this, trackingId);
    }
}
