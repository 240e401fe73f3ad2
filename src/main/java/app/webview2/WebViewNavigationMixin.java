package app.webview2;

import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import app.window.OutputTitle;
import y4.a1_2;
import y4.b1_2;
import y4.i2_2;
import y4.x0_2;

/**
 * Trait mixin for {@link WebView} navigation: back/forward history
 * and history item indexing.
 */
public abstract class WebViewNavigationMixin {
   public static void initMixin(WebViewMixin mixin) {
   }

   /**
    * Copy the list, apply the offset, reject an out-of-range index, and return the item; this is
    * empty at any step that fails.
    */
   public static a1_2 getHistoryAt(WebViewMixin mixin, int offset) {
      return b1_2.MODULE$
            .a(((WebView)mixin).copyBackForwardList())
            .r(new BackForwardIndexMapper(mixin, offset))
            .w(new IndexValidPredicate(mixin))
            .a(new HistoryItemLookup(mixin));
   }

   /**
    * Shows the target entry's title before delegating to WebView's goBack, which is always called
    * even when canGoBack is false.
    */
   public static void goBack(WebViewMixin mixin) {
      if (((WebView)mixin).canGoBack()) {
         navigateHistory(mixin, -1);
      }

      mixin.jp$co$ixnerex$toaster$browser$ChromiumWorkaround$WebViewMixin$$super$goBack();
   }

   /**
    * Same as goBack, one step forward.
    */
   public static void goForward(WebViewMixin mixin) {
      if (((WebView)mixin).canGoForward()) {
         navigateHistory(mixin, 1);
      }

      mixin.jp$co$ixnerex$toaster$browser$ChromiumWorkaround$WebViewMixin$$super$goForward();
   }

   /**
    * Outputs the title of the history entry offset steps away, using "" when it has none; the
    * return value is always false.
    */
   private static boolean navigateHistory(final WebViewMixin mixin, int offset) {
      if (WindowTransportFlags.MODULE$.isEnabled()) {
         mixin.getWebHistoryItem(offset).r(new p5.l_2<WebHistoryItem, i2_2<WebHistoryItem, String>>() {
            @Override
            public final i2_2<WebHistoryItem, String> apply_2(WebHistoryItem item) {
               String title = b1_2.MODULE$.a(item.getTitle()).p(new p5.e_2<String>() {
                  @Override
                  public final String apply() {
                     return "";
                  }
               });
               return new i2_2<>(item, title);
            }
         }).foreach(new p5.l_2() {
            @Override
            public final Object apply_2(Object o) {
               this.showTitle((i2_2) o);
               return p5.w_2.b;
            }

            public final void showTitle(i2_2<WebHistoryItem, String> entry) {
               if (entry == null) {
                  throw new x0_2(entry);
               } else {
                  String title = entry.e();
                  OutputTitle.MODULE$.output((WebView)mixin, title);
               }
            }
         });
      }

      return false;
   }
}
