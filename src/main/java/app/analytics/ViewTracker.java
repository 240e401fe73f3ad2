/*
 * Singleton that sends one app-view hit to a Tracker, with the given name set in the hit's screen
 * name field.
 */
package app.analytics;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public final class ViewTracker
{
    public static ViewTracker MODULE$;

    static {
        new ViewTracker();
    }

    public void sendAppView(Tracker tracker, String screenName) {
        tracker.send(MapBuilder.createAppView().set("&cd", screenName).build());
    }

    private ViewTracker() {
        MODULE$ = this;
    }
}
