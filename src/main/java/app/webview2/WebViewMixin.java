package app.webview2;

import android.webkit.WebHistoryItem;

import scala.Option;

/**
 * Trait contract for {@link android.webkit.WebView} extensions.
 * Provides access to history items and the base web navigation methods.
 */
public interface WebViewMixin {
   Option<WebHistoryItem> getWebHistoryItem(int offset);

   void jp$co$ixnerex$toaster$browser$ChromiumWorkaround$WebViewMixin$$super$goBack();

   void jp$co$ixnerex$toaster$browser$ChromiumWorkaround$WebViewMixin$$super$goForward();
}
