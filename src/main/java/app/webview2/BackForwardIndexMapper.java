/*
 * Turns a back/forward list into a pair of that list and the index lying offset steps from its
 * current entry. This is the first mapping step in WebViewNavigationMixin.getHistoryAt, before the
 * index is range-checked and looked up.
 */
package app.webview2;

import android.webkit.WebBackForwardList;

import java.io.Serializable;

import scala.Tuple2;

public final class BackForwardIndexMapper extends scala.runtime.AbstractFunction1<WebBackForwardList, Tuple2<WebBackForwardList, Object>> implements Serializable {
   private final int offset;

   public BackForwardIndexMapper(WebViewMixin webView, int offset) {
      this.offset = offset;
   }

   @Override
   public final Tuple2<WebBackForwardList, Object> apply(WebBackForwardList list) {
      // Nothing is bounds-checked here. With current index 0 and offset -1 the result is -1, which
      // IndexValidPredicate then filters out.
      int index = list.getCurrentIndex() + this.offset;
      return new Tuple2<>(list, scala.runtime.BoxesRunTime.boxToInteger(index));
   }
}
