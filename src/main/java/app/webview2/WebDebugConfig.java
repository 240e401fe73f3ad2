/*
 * Singleton whose construction turns on remote debugging of WebView contents for the whole
 * process, but only when both the transport flag and the app config allow it.
 */
package app.webview2;

import android.webkit.WebView;

import jp.co.ixnerex.toaster.model.AppConfigHelper;

public final class WebDebugConfig {
    public static WebDebugConfig MODULE$ = null;

    static {
        new WebDebugConfig();
    }

    private WebDebugConfig() {
        MODULE$ = this;
        // Remote WebView debugging only when both flags allow it
        if (WindowTransportFlags.MODULE$.isEnabled() && AppConfigHelper.getConfig().isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    public int status() {
        return 0;
    }

    /**
     * Has no body; referencing MODULE$ to call it triggers the static initialiser, which applies
     * the debug setting.
     */
    public void ensureInitialized() {}
}
