/*
 * Implements history access and back/forward navigation for WebViews that implement WebViewMixin.
 * getHistoryAt chains BackForwardIndexMapper, IndexValidPredicate and HistoryItemLookup over a
 * copy of the back/forward list. When navigation is possible, goBack and goForward first show the
 * target entry's title through OutputTitle. They then always call the base WebView navigation.
 */
package app.webview2;

import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import app.window.OutputTitle;
import scala.Option;
import scala.Option$;
import scala.Tuple2;
import scala.MatchError;

/**
 * Trait mixin for {@link WebView} navigation: back/forward history
 * and history item indexing.
 */
public abstract class WebViewNavigationMixin {
   public static void initMixin(WebViewMixin mixin) {
   }

   /**
    * Example: a copied list of 3 entries at current index 1 with offset -1 yields the item at
    * index 0. Offset 2 gives index 3 and an empty result, and a null copy also gives an empty
    * result.
    */
   public static Option getHistoryAt(WebViewMixin mixin, int offset) {
      return Option$.MODULE$
            .apply(((WebView)mixin).copyBackForwardList())
            .map(new BackForwardIndexMapper(mixin, offset))
            .withFilter(new IndexValidPredicate(mixin))
            .flatMap(new HistoryItemLookup(mixin));
   }

   public static void goBack(WebViewMixin mixin) {
      // The title is shown before the base goBack runs, and the base call happens even when
      // canGoBack is false.
      if (((WebView)mixin).canGoBack()) {
         navigateHistory(mixin, -1);
      }

      mixin.jp$co$ixnerex$toaster$browser$ChromiumWorkaround$WebViewMixin$$super$goBack();
   }

   public static void goForward(WebViewMixin mixin) {
      if (((WebView)mixin).canGoForward()) {
         navigateHistory(mixin, 1);
      }

      mixin.jp$co$ixnerex$toaster$browser$ChromiumWorkaround$WebViewMixin$$super$goForward();
   }

   /**
    * The casts require the mixin to be a WebView. The result is always false, and the callers
    * ignore it.
    */
   private static boolean navigateHistory(final WebViewMixin mixin, int offset) {
      if (WindowTransportFlags.MODULE$.isEnabled()) {
         mixin.getWebHistoryItem(offset).map(new scala.runtime.AbstractFunction1<WebHistoryItem, Tuple2<WebHistoryItem, String>>() {
            @Override
            public final Tuple2<WebHistoryItem, String> apply(WebHistoryItem item) {
               // A missing title becomes an empty string, so OutputTitle still receives a value.
               String title = Option$.MODULE$.apply(item.getTitle()).getOrElse(new scala.runtime.AbstractFunction0<String>() {
                  @Override
                  public final String apply() {
                     return "";
                  }
               });
               return new Tuple2<>(item, title);
            }
         }).foreach(new scala.runtime.AbstractFunction1() {
            @Override
            public final Object apply(Object o) {
               this.showTitle((Tuple2) o);
               return scala.runtime.BoxedUnit.UNIT;
            }

            public final void showTitle(Tuple2<WebHistoryItem, String> entry) {
               if (entry == null) {
                  throw new MatchError(entry);
               } else {
                  String title = entry._2();
                  OutputTitle.MODULE$.output((WebView)mixin, title);
               }
            }
         });
      }

      return false;
   }
}
