/*
 * Static helpers a WebView client calls on page start and finish. Each logs the URL at debug level
 * under the BrowserViewClient tag, forwards the event to the listener, and then invalidates the
 * options menu of the AppCompatActivity that ViewBinder resolves from the WebView's context, so
 * menu items are rebuilt for the new page.
 */
package app.webview3;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import app.logging.TaggedLogger;
import binding.ViewBinder;
import binding.ViewSource;

public abstract class PageEventHelper {
    public static void initListener(PageEventListener listener) {
    }

    /**
     * Does nothing when no AppCompatActivity is resolved from the context, since foreach on an
     * empty Option runs nothing.
     */
    private static void refreshActivities(PageEventListener listener, Context context) {
        ViewBinder.MODULE$.of(context).as(scala.reflect.ClassTag$.MODULE$.apply(androidx.appcompat.app.AppCompatActivity.class), ViewSource.MODULE$).foreach(new RefreshActivityFunction(listener));
    }

    private static TaggedLogger getLogger(PageEventListener listener) {
        return TaggedLogger.forNamedObject("BrowserViewClient", listener);
    }

    public static void pageFinished(PageEventListener listener, WebView view, String url) {
        getLogger(listener).debug(new scala.collection.mutable.StringBuilder().append("onPageFinished: url=").append(url).toString());
        listener.onPageFinished3(view, url);
        refreshActivities(listener, view.getContext());
    }

    public static void pageStarted(PageEventListener listener, WebView view, String url, Bitmap favicon) {
        getLogger(listener).debug(new scala.collection.mutable.StringBuilder().append("onPageStarted: url=").append(url).toString());
        listener.onPageStarted2(view, url, favicon);
        refreshActivities(listener, view.getContext());
    }
}
