/*
 * WebView contract that combines history access with window transport, plus a hook to the base
 * canGoForward used by TransportableWebViewMixin.
 */
package app.webview2;

import app.sections.ChromeTransportHandler;

public interface TransportableWebView extends WebViewMixin, ChromeTransportHandler.WindowTransportable {
   boolean jp$co$ixnerex$toaster$browser$ChromiumWorkaround$TransportableWebViewMixin$$super$canGoForward();
}
