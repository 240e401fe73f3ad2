package app.webview2;

import app.window.WindowTransport;

/**
 * Adds a bridge to WebView's own canGoForward so the mixin can add its extra check on top.
 */
public interface TransportableWebView extends WebViewMixin, WindowTransport.WindowTransportable {
   boolean jp$co$ixnerex$toaster$browser$ChromiumWorkaround$TransportableWebViewMixin$$super$canGoForward();
}
