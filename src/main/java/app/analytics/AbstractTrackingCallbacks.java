/*
 * Base tracking listener that sends an app view to a subclass-supplied analytics Tracker when an
 * activity starts or a fragment asks for a screen view. Screen names come from the
 * ScreenNameTracker shared by the whole application package, and activity stops send nothing.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.analytics.tracking.android.Tracker;

public abstract class AbstractTrackingCallbacks implements TrackingListener
{
    private final Context context;

    private final ScreenNameTracker tracker;

    private ScreenNameTracker getScreenTracker() {
        return this.tracker;
    }

    /**
     * Subclasses supply this, and it is called again on every start and screen view rather than
     * cached here.
     */
    public abstract Tracker getTracker();

    @Override
    public void activityStart(Activity activity) {
        ViewTracker.MODULE$.sendAppView(getTracker(), getScreenTracker().activityScreenName(activity));
    }

    @Override
    public void activityStop(Activity activity) {
    }

    @Override
    public void sendScreenView(Fragment fragment) {
        ViewTracker.MODULE$.sendAppView(getTracker(), getScreenTracker().fragmentScreenName(fragment));
    }

    public AbstractTrackingCallbacks(Context applicationContext) {
        this.context = applicationContext;
        this.tracker = TrackerRegistry.MODULE$.getTracker(applicationContext);
    }

    public Context applicationContext() { return context; }
}
