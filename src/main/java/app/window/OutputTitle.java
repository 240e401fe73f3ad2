package app.window;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands a title to the view's chrome client, as if the page had sent it. Chromium sends no title
 * when going back or forward in history, so the title of the history entry is passed on here.
 */
public final class OutputTitle {
    /**
     * The one shared instance. The class holds no state.
     */
    public static final OutputTitle MODULE$ = new OutputTitle();

    private OutputTitle() {
    }

    public void output(WebView view, String title) {
        WebChromeClient client = view.getWebChromeClient();
        // A view without a chrome client has nothing to notify, so the title is dropped.
        if (client != null) {
            client.onReceivedTitle(view, title);
        }
    }
}
