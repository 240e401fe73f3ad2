package app.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;

import app.intents.UrlOpener;

/**
 * Opens a web page in the browser under this application's id, so pages opened one after another
 * reuse the same browser window.
 */
public final class WebPageLauncher {
    public static WebPageLauncher MODULE$ = null;

    static {
        new WebPageLauncher();
    }

    private WebPageLauncher() {
        MODULE$ = this;
    }

    public boolean open(final Context context, final String url) {
        // EXTRA_APPLICATION_ID gives this package's name to the browser. That lets it reuse the
        // window it opened for this app before. The result of tryStart is passed back as it is.
        return new UrlOpener(context).tryStart(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName()));
    }
}
