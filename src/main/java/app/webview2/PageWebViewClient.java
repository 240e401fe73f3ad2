/*
 * Web view client that lets callers queue actions for page-finished events. runScript hands a
 * string and a runnable to PageFinishedHelper, and onPageFinished routes each finished load back
 * through that helper. The helper keeps its listener functions in this client's listeners field
 * through the stream getter and setter.
 */
package app.webview2;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.webview3.PageFinishedHelper;
import app.webview3.PageFinishedHost;

import scala.Function2;

public class PageWebViewClient extends ContentWebViewClient implements PageFinishedHost {

    public PageWebViewClient(Fragment fragment) {
        super(fragment);

        // Clears the page-finished listeners right after the parent constructor; listeners starts
        // out null.
        PageFinishedHelper.clearPageFinished(this);
    }

    public void runScript(String str, Runnable runnable) {
        PageFinishedHelper.addPageFinishedAction(this, str, runnable);
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        // Does not call ContentWebViewClient's onPageFinished directly; PageFinishedHelper
        // receives the event instead.
        PageFinishedHelper.onPageFinished(this, webView, str);
    }

    @Override
    public void notifyPageFinished(WebView webView, String str) {
        WorkaroundHelper.handlePageFinished(this, webView, str);
    }

    private scala.collection.immutable.List<Function2<WebView, String, Object>> listeners;

    @Override
    public scala.collection.immutable.List<Function2<WebView, String, Object>> getPageFinishedStream() {
        return listeners;
    }

    @Override
    public void setPageFinishedStream(scala.collection.immutable.List<Function2<WebView, String, Object>> src) {
        listeners = src;
    }
}
