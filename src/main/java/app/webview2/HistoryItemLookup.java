package app.webview2;

import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import java.io.Serializable;

import y4.a1_2;
import y4.b1_2;
import y4.i2_2;
import y4.x0_2;

public final class HistoryItemLookup extends p5.l_2<i2_2<WebBackForwardList, Object>, a1_2<WebHistoryItem>> implements Serializable {
   public HistoryItemLookup(WebViewMixin webViewNav) {
   }

   @Override
   public final a1_2<WebHistoryItem> apply_2(i2_2<WebBackForwardList, Object> entry) {
      // A null pair throws the y4 error; a null item at a valid index becomes an empty result and
      // is not passed on.
      if (entry == null) {
         throw new x0_2(entry);
      }
      WebBackForwardList list = entry.c();
      int offsetIndex = entry.k();
      WebHistoryItem raw = list.getItemAtIndex(offsetIndex);
      return b1_2.MODULE$.a(raw).r(new p5.l_2<WebHistoryItem, WebHistoryItem>() {
         @Override
         public final WebHistoryItem apply_2(WebHistoryItem item) {
            return item;
         }
      });
   }
}
