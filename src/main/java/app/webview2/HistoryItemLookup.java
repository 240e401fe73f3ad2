/*
 * Final step of WebViewNavigationMixin.getHistoryAt. It reads the history item at the
 * range-checked index and wraps it in an Option, so a null item gives an empty result.
 */
package app.webview2;

import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import java.io.Serializable;

import scala.Option;
import scala.Option$;
import scala.Tuple2;
import scala.MatchError;

public final class HistoryItemLookup extends scala.runtime.AbstractFunction1<Tuple2<WebBackForwardList, Object>, Option<WebHistoryItem>> implements Serializable {
   public HistoryItemLookup(WebViewMixin webViewNav) {
   }

   @Override
   public final Option<WebHistoryItem> apply(Tuple2<WebBackForwardList, Object> entry) {
      // A null pair fails with MatchError rather than giving an empty result.
      if (entry == null) {
         throw new MatchError(entry);
      }
      WebBackForwardList list = entry._1();
      int offsetIndex = entry._2$mcI$sp();
      WebHistoryItem raw = list.getItemAtIndex(offsetIndex);
      // The map returns each item unchanged; only the Option wrapper turns a null item into None.
      return Option$.MODULE$.apply(raw).map(new scala.runtime.AbstractFunction1<WebHistoryItem, WebHistoryItem>() {
         @Override
         public final WebHistoryItem apply(WebHistoryItem item) {
            return item;
         }
      });
   }
}
