/*
 * Browser activity that replaces its WebView's client with one that answers SSL errors by showing
 * the warning dialog for the user to decide.
 */
package app.obbezo;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import drm.webview.DrmBrowserActivity;

public class SecureWebView extends DrmBrowserActivity {

    private class SslErrorClient extends DrmBrowserActivity.PageClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            new ObbeZoDialog(handler, error).createDialog(view.getContext()).show();
        }
    }

    /**
     * Adds nothing and passes straight to the parent.
     */
    @Override
    public String getDialogMessage(int id) {
        return super.getDialogMessage(id);
    }

    @Override
    public WebView createWebView() {
        WebView view = super.createWebView();
        // Set after super.createWebView returns, so it replaces any client the parent installed.
        view.setWebViewClient(new SslErrorClient());
        return view;
    }
}
