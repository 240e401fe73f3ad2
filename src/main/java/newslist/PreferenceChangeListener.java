/*
 * Listener held by a NewsListFragment; it reaches the fragment's UI handler through getUiHandler,
 * and UiPostAction and RefreshRunnable get back to the fragment through getFragment.
 */
package newslist;

import android.content.SharedPreferences;

/** Reloads the news list on the UI handler whenever a preference changes. */
public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final NewsListFragment fragment;

    public NewsListFragment getFragment() {
        return fragment;
    }

    public PreferenceChangeListener(NewsListFragment nlf) {
        super();
        fragment = nlf;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key and the preferences are ignored, so any change leads to a reload; when no
        // handler is available, nothing is posted.
        fragment.getUiHandler().foreach(
                new UiPostAction(this));
    }
}
