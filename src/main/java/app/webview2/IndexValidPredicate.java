package app.webview2;

import android.webkit.WebBackForwardList;

import java.io.Serializable;

import y4.i2_2;
import y4.x0_2;

public final class IndexValidPredicate extends p5.l_2 implements Serializable {
   public IndexValidPredicate(WebViewMixin webViewNav) {
   }

   @Override
   public final Object apply_2(Object o) {
      return p5.x_2.a(this.isValidIndex((i2_2) o));
   }

   /**
    * Keeps only indices within 0 to size-1, so the lookup never reads outside the list.
    */
   public final boolean isValidIndex(i2_2<WebBackForwardList, Object> entry) {
      if (entry == null) {
         throw new x0_2(entry);
      }
      WebBackForwardList list = entry.c();
      int offsetIndex = entry.k();
      return offsetIndex >= 0 && offsetIndex < list.getSize();
   }
}
