/*
 * Singleton that wraps a FragmentManager in a new FragmentFinder; forFragment and forActivity do
 * the same thing.
 */
package app.fragment;

import androidx.fragment.app.FragmentManager;

public final class FragmentManagerAdapters {
    private FragmentManagerAdapters() {
        // The static block builds the single instance, and this assignment publishes it as
        // MODULE$.
        MODULE$ = this;
    }
    public static FragmentManagerAdapters MODULE$ = null;
    static {
        new FragmentManagerAdapters();
    }

    public FragmentFinder forFragment(FragmentManager manager) {
        return new FragmentFinder(manager);
    }

    public FragmentFinder forActivity(FragmentManager manager) {
        return new FragmentFinder(manager);
    }
}
