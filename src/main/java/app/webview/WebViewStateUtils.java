package app.webview;

import android.os.Bundle;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

/**
 * A collection of methods for handling WebView state.
 */
public class WebViewStateUtils {

    /**
     * Restores a previously saved state of a specified WebView instance, if available.
     * @param webView the web view to restore the state for
     * @param bundle the bundle where the state was previously stored
     * @param key an identifying key
     */
    public static void restoreWebViewState(final WebView webView, final Bundle bundle,
            final String key) {
        // A missing key yields null, leaving the web view untouched.
        Bundle mapStateBundle = bundle.getBundle(key);
        if (mapStateBundle != null) {
            // Restoring only with a nested bundle keeps the caller's bundle free of web view keys.
            webView.restoreState(mapStateBundle);
        }
    }

    /**
     * Saves the current state of a specified WebView instance.
     * @param webView the web view to retrieve the state from
     * @param bundle another given bundle to store the state in
     * @param key an identifying key
     */
    public static void saveWebViewState(final WebView webView, final Bundle bundle,
            final String key) {
        // State is written to a fresh bundle so that a failed save leaves the caller's bundle
        // unchanged.
        Bundle bundleLocal = new Bundle();
        WebBackForwardList webViewState = webView.saveState(bundleLocal);
        // A null result means nothing was saved, so no entry is stored under the key and restoring
        // later does nothing.
        if (webViewState != null) {
            bundle.putBundle(key, bundleLocal);
        }
    }
}
