package app.webview2;

import android.webkit.WebHistoryItem;

import app.logging.TaggedLogger;
import d5.o2_2;

import y4.g1_2;

import z4.h3_2;
import z4.i1_2;

/**
 * Forward navigation check for transportable WebViews: the next history
 * entry is hidden unless its URL has an http, https or file scheme.
 */
public abstract class TransportableWebViewMixin {
   /**
    * Forward is allowed only if WebView allows it and, for a transported window with the flag on,
    * the next entry has an allowed scheme.
    */
   public static boolean canGoForward(TransportableWebView webView) {
      return webView.jp$co$ixnerex$toaster$browser$ChromiumWorkaround$TransportableWebViewMixin$$super$canGoForward()
            && (!WindowTransportFlags.MODULE$.isEnabled() || !webView.isWindowTransported() || hasForwardInHistory(webView));
   }

   public static void initialize(TransportableWebView webView) {
   }

   /**
    * Looks at the entry one step forward; an empty lookup means false. A URL such as "data:..." is
    * hidden and logged.
    */
   private static boolean hasForwardInHistory(final TransportableWebView webView) {
      return webView.getWebHistoryItem(1).exists(new p5.l_2<WebHistoryItem, Object>() {
         @Override
         public final Object apply_2(WebHistoryItem item) {
            // The prefixes include the colon, so "httpx:" does not match "http:".
            i1_2 allowedPrefixes = (i1_2) h3_2.MODULE$.a(g1_2.MODULE$.j(new String[]{"http:", "https:", "file:"}));
            final String url = item.getUrl();

            boolean allowed = allowedPrefixes.exists(new p5.l_2<String, Object>() {
               @Override
               public final Object apply_2(String prefix) {
                  return p5.x_2.a(url.startsWith(prefix));
               }
            });

            if (allowed) {
               return p5.x_2.a(allowed);
            } else {
               TaggedLogger logger = TaggedLogger.forObject(webView);
               o2_2 message = (new o2_2())
                     .Q3("canGoForward(): hiding ")
                     .Q3(item.getUrl());
               p5.x_2.f(logger.info(message.toString()));
               return p5.x_2.a(allowed);
            }
         }
      });
   }
}
