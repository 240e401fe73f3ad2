/*
 * Scala function run on a fragment's host activity that sends an app view for that fragment to the
 * activity's EasyTracker. It names the screen through the package's shared ScreenNameTracker.
 */
package app.analytics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class FragmentScreenViewSender extends AbstractFunction1
        implements Serializable
{
    private final Fragment fragment;

    @Override
    public final Object apply(Object v1) {
        // The cast relies on the caller passing the fragment's own activity, which for an androidx
        // Fragment is a FragmentActivity.
        trackFragment((FragmentActivity)v1);
        return BoxedUnit.UNIT;
    }

    public final void trackFragment(FragmentActivity activity) {
        ScreenNameTracker tracker = TrackerRegistry.MODULE$.getTracker(activity);
        ViewTracker.MODULE$.sendAppView(EasyTracker.getInstance(activity), tracker.fragmentScreenName(this.fragment));
    }

    public FragmentScreenViewSender(Fragment fragment) {
        this.fragment = fragment;
    }
}
