package app.launch2;

import androidx.fragment.app.Fragment;

/**
 * A fragment that is itself the navigator of its pages.
 */
public interface TrackingHost extends Navigator {
    /**
     * The fragment that hosts the pages; this same object is their navigator.
     */
    Fragment getFragment();
}
