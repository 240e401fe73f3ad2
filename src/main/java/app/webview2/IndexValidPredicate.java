/*
 * Filter step in WebViewNavigationMixin.getHistoryAt that keeps a (list, index) pair only when the
 * index lies inside the list.
 */
package app.webview2;

import android.webkit.WebBackForwardList;

import java.io.Serializable;

import scala.Tuple2;
import scala.MatchError;

public final class IndexValidPredicate extends scala.runtime.AbstractFunction1 implements Serializable {
   public IndexValidPredicate(WebViewMixin webViewNav) {
   }

   @Override
   public final Object apply(Object o) {
      return scala.runtime.BoxesRunTime.boxToBoolean(this.isValidIndex((Tuple2) o));
   }

   public final boolean isValidIndex(Tuple2<WebBackForwardList, Object> entry) {
      if (entry == null) {
         throw new MatchError(entry);
      }
      WebBackForwardList list = entry._1();
      int offsetIndex = entry._2$mcI$sp();
      // Valid indexes run from 0 to size-1. For a list of 3 entries at current index 2, offset 1
      // gives 3, which is rejected.
      return offsetIndex >= 0 && offsetIndex < list.getSize();
   }
}
