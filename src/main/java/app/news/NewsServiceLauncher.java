/*
 * Singleton that starts NewsService through an explicit intent built from the given context;
 * launchService returns whatever startService returns for that intent.
 */
package app.news;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import jp.co.ixnerex.toaster.news.service.NewsService;

public final class NewsServiceLauncher {
    public static NewsServiceLauncher MODULE$ = null;

    static {
        new NewsServiceLauncher();
    }

    private NewsServiceLauncher() {
        MODULE$ = this;
    }

    /**
     * Starts an instance of the NewsService.
     */
    public ComponentName launchService(Context context) {
        Intent launcher = new Intent(context, NewsService.class);
        return context.startService(launcher);
    }
}
