/*
 * Receives page start and finish events forwarded by PageEventHelper.
 */
package app.webview3;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface PageEventListener {
    void onPageFinished3(WebView webView, String str);

    void onPageStarted2(WebView webView, String str, Bitmap bitmap);
}
