/*
 * Static fragment hooks that send a screen view when the fragment starts while visible, or when it
 * turns visible while resumed. Every hook casts the trackable to Fragment.
 */
package app.analytics;

import androidx.fragment.app.Fragment;

public abstract class FragmentVisibilityHelper
{
    public static void onFragmentCreated(FragmentVisibilityAware trackable) {
    }

    public static void onFragmentStart(FragmentVisibilityAware trackable) {
        trackable.onCreateTracking();
        if (((Fragment)trackable).getUserVisibleHint()) {
            trackable.trackScreen();
        }
    }

    public static void onFragmentSendScreen(FragmentVisibilityAware trackable) {
        TrackingHub.MODULE$.sendScreenView((Fragment)trackable);
    }

    public static void onFragmentVisibilityChanged(FragmentVisibilityAware trackable, boolean isVisibleToUser) {
        // This is read before setUserVisible runs, because that call may change the hint and the
        // check below needs the old value.
        boolean wasUserVisible = ((Fragment)trackable).getUserVisibleHint();
        trackable.setUserVisible(isVisibleToUser);

        // Only track when a resumed fragment becomes visible.
        if (isVisibleToUser && !wasUserVisible) {
            if (((Fragment)trackable).isResumed()) {
                trackable.trackScreen();
            }
        }
    }
}
