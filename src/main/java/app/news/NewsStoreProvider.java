/*
 * Singleton that opens the timestamp store on the private shared-preferences file "newsMan". Each
 * openStore call wraps it in a new NewsTimestampStore; NewsManager keeps the one it opens.
 */
package app.news;

import android.content.Context;
import android.content.SharedPreferences;

public final class NewsStoreProvider {
    public static NewsStoreProvider MODULE$ = null;
    private final String prefsName;

    static {
        new NewsStoreProvider();
    }

    private NewsStoreProvider() {
        MODULE$ = this;
        prefsName = "newsMan";
    }

    private String getPrefsName() {
        return prefsName;
    }

    public NewsTimestampStore openStore(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        return new NewsTimestampStore(prefs);
    }
}
