/*
 * A predicate that applies a stored filter to one finished page's view and URL and unboxes its
 * boolean answer. PageFinishedHelper passes it to filterNot, so filters that answer true leave the
 * list. The filters run their actions while answering, so evaluating this predicate has side
 * effects.
 */
package app.webview3;

import android.webkit.WebView;

import java.io.Serializable;

import scala.Function2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PageFinishedUrlFilter extends AbstractFunction1<Function2<WebView, String, Object>, Object> implements Serializable {
    private final WebView view;
    private final String url;

    public PageFinishedUrlFilter(PageFinishedHost host, WebView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public final Object apply(Function2<WebView, String, Object> callback) {
        return BoxesRunTime.boxToBoolean(test(callback));
    }

    public final boolean test(Function2<WebView, String, Object> callback) {
        return BoxesRunTime.unboxToBoolean(callback.apply(view, url));
    }
}
