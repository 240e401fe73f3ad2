/*
 * Singleton, created by its static initializer, that opens FeedStore instances on one private
 * SharedPreferences file named in its constructor.
 */
package app.feed;

import android.content.Context;

public final class FeedStoreProvider
{
    public static FeedStoreProvider MODULE$ = null;

    private final String prefsName;

    static
    {
        new FeedStoreProvider();
    }

    private FeedStoreProvider()
    {
        MODULE$ = this;
        this.prefsName = "siteNews";
    }

    private String getPrefsName()
    {
        return this.prefsName;
    }

    public FeedStore open(final Context context)
    {
        // Uses the application context, so every caller reaches the same preferences file.
        return new FeedStore(context.getApplicationContext().getSharedPreferences(this.getPrefsName(), 0));
    }
}
