/*
 * Decides whether forward navigation is offered. The base WebView answer must be true. For a
 * transported view with the flag on, the next history entry must also exist and pass the scheme
 * test. Entries that fail are logged and hidden.
 */
package app.webview2;

import android.webkit.WebHistoryItem;

import app.logging.TaggedLogger;

import scala.Predef$;

import scala.collection.Seq$;
import scala.collection.IterableLike;

/**
 * Forward navigation check for transportable WebViews: the next history
 * entry is hidden unless its URL has an http, https or file scheme.
 */
public abstract class TransportableWebViewMixin {
   public static boolean canGoForward(TransportableWebView webView) {
      // Short-circuits: with the flag off or the view not transported, only the base check counts.
      // A transported view whose getWebHistoryItem(1) is empty reports false.
      return webView.jp$co$ixnerex$toaster$browser$ChromiumWorkaround$TransportableWebViewMixin$$super$canGoForward()
            && (!WindowTransportFlags.MODULE$.isEnabled() || !webView.isWindowTransported() || hasForwardInHistory(webView));
   }

   /**
    * Has an empty body, so calling it sets nothing up.
    */
   public static void initialize(TransportableWebView webView) {
   }

   private static boolean hasForwardInHistory(final TransportableWebView webView) {
      return webView.getWebHistoryItem(1).exists(new scala.runtime.AbstractFunction1<WebHistoryItem, Object>() {
         @Override
         public final Object apply(WebHistoryItem item) {
            // The test is a case-sensitive startsWith, so URLs beginning with HTTP: or data: are
            // hidden.
            IterableLike allowedPrefixes = (IterableLike) Seq$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(new String[]{"http:", "https:", "file:"}));
            final String url = item.getUrl();

            boolean allowed = allowedPrefixes.exists(new scala.runtime.AbstractFunction1<String, Object>() {
               @Override
               public final Object apply(String prefix) {
                  return scala.runtime.BoxesRunTime.boxToBoolean(url.startsWith(prefix));
               }
            });

            if (allowed) {
               return scala.runtime.BoxesRunTime.boxToBoolean(allowed);
            } else {
               TaggedLogger logger = TaggedLogger.forObject(webView);
               scala.collection.mutable.StringBuilder message = (new scala.collection.mutable.StringBuilder())
                     .append("canGoForward(): hiding ")
                     .append(item.getUrl());
               // The log line names the hidden URL, and the boxed value returned by info is
               // discarded.
               scala.runtime.BoxesRunTime.boxToInteger(logger.info(message.toString()));
               return scala.runtime.BoxesRunTime.boxToBoolean(allowed);
            }
         }
      });
   }
}
