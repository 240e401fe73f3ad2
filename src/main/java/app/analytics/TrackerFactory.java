/*
 * Cache-miss path for TrackerRegistry that builds a ScreenNameTracker for an application context
 * and registers it under the context's package name before returning it. Later lookups for that
 * package reuse it, and the map replacement runs inside the synchronized getTracker.
 */
package app.analytics;

import android.content.Context;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;

import scala.Predef$;
import scala.Predef;

public final class TrackerFactory extends AbstractFunction0<ScreenNameTracker> implements Serializable
{
    private final Context context;

    public TrackerFactory(Context context) {
        this.context = context;
    }

    @Override
    public final ScreenNameTracker apply() {
        ScreenNameTracker tracker = new ScreenNameTracker(this.context);
        TrackerRegistry.MODULE$.setTrackers(TrackerRegistry.MODULE$.getTrackers().$plus(Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(
                                                                                                            Predef$.MODULE$.ArrowAssoc(this.context.getPackageName()), tracker)));
        return tracker;
    }
}
