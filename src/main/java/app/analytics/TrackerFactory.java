package app.analytics;

import android.content.Context;

import java.io.Serializable;

import p5.e_2;

import y4.g1_2;
import y4.k1_2;

public final class TrackerFactory extends e_2<ScreenNameTracker> implements Serializable
{
    private final Context context;

    public TrackerFactory(Context context) {
        this.context = context;
    }

    @Override
    public final ScreenNameTracker apply() {
        // The factory itself stores the new tracker in the registry map before returning it, so
        // the next lookup finds it.
        ScreenNameTracker tracker = new ScreenNameTracker(this.context);
        TrackerRegistry.MODULE$.setTrackers(TrackerRegistry.MODULE$.getTrackers().d(k1_2.MODULE$.a(
                                                                                                            g1_2.MODULE$.o(this.context.getPackageName()), tracker)));
        return tracker;
    }
}
