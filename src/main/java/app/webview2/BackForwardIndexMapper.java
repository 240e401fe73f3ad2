package app.webview2;

import android.webkit.WebBackForwardList;

import java.io.Serializable;

import y4.i2_2;

public final class BackForwardIndexMapper extends p5.l_2<WebBackForwardList, i2_2<WebBackForwardList, Object>> implements Serializable {
   private final int offset;

   public BackForwardIndexMapper(WebViewMixin webView, int offset) {
      this.offset = offset;
   }

   @Override
   public final i2_2<WebBackForwardList, Object> apply_2(WebBackForwardList list) {
      // Example: current index 3 with offset -1 gives index 2; the result may fall out of range
      // and is checked afterwards.
      int index = list.getCurrentIndex() + this.offset;
      return new i2_2<>(list, p5.x_2.f(index));
   }
}
