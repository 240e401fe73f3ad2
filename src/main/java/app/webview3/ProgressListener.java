/*
 * Receives WebView progress forwarded by ProgressHelper; ViewStateCallbacks receive saved-state
 * bundles from ActivityConfigHelper.
 */
package app.webview3;

import android.os.Bundle;
import android.webkit.WebView;

public interface ProgressListener {

    public interface ViewStateCallbacks {
        void onInitState(Bundle bundle);

        void onRestoreState2(Bundle bundle);
    }

    void onProgressChanged2(WebView webView, int i);
}
