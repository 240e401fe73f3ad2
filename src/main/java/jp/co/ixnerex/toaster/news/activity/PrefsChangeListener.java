package jp.co.ixnerex.toaster.news.activity;

import android.content.SharedPreferences;

/** Rebuilds the news list of the activity on its handler whenever a preference changes. */
public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final NewsActivity activity;

    public PrefsChangeListener(NewsActivity newsActivity) {
        super();
        activity = newsActivity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The rebuild is posted rather than run here, so it happens on the handler's thread after
        // this callback returns. Any changed key triggers it.
        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                activity.bindAdapter();
            }
        });
    }
}
