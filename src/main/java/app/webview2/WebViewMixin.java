package app.webview2;

import android.webkit.WebHistoryItem;

import y4.a1_2;

/**
 * Trait contract for {@link android.webkit.WebView} extensions.
 * Provides access to history items and the base web navigation methods.
 */
public interface WebViewMixin {
   a1_2<WebHistoryItem> getWebHistoryItem(int offset);

   void jp$co$ixnerex$toaster$browser$ChromiumWorkaround$WebViewMixin$$super$goBack();

   void jp$co$ixnerex$toaster$browser$ChromiumWorkaround$WebViewMixin$$super$goForward();
}
