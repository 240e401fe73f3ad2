/*
 * The contract for an object that keeps pending page-finished actions as an immutable list of
 * two-argument filters, plus a hook notified of each finished page. UrlMatchFilter is the filter
 * that PageFinishedHelper stores: testing it also runs its action when it matches.
 */
package app.webview3;

import android.webkit.WebView;

import java.io.Serializable;

import scala.Function1;
import scala.Function2;
import scala.collection.immutable.List;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxesRunTime;

public interface PageFinishedHost {
    public final class UrlMatchFilter extends AbstractFunction2<WebView, String, Object> implements Serializable {
        private final String url;
        private final Function1 action;

        public UrlMatchFilter(PageFinishedHost host, String url, Function1 action) {
            this.url = url;
            this.action = action;
        }

        @Override
        public final Object apply(WebView view, String currentUrl) {
            return BoxesRunTime.boxToBoolean(matches(view, currentUrl));
        }

        /**
         * Compares null-safely, first with the reported URL and then with the view's original URL.
         * For example, a filter for X matches a page finishing at Y whose original URL was X. A
         * null URL matches when either of those URLs is null.
         */
        public final boolean matches(WebView view, String currentUrl) {
            boolean equalsCurrent;
            if (((url == null) ? (currentUrl == null) : url.equals(currentUrl))) {
                equalsCurrent = true;
            } else {
                equalsCurrent = (url == null) ? (view.getOriginalUrl() == null) : url.equals(view.getOriginalUrl());
            }
            if (equalsCurrent) {
                // The action runs before true is returned, so a caller that removes filters
                // answering true runs each matched action once.
                action.apply(view);
                return true;
            }
            return false;
        }
    }

    void setPageFinishedStream(List<Function2<WebView, String, Object>> value);

    void notifyPageFinished(WebView view, String url);

    List<Function2<WebView, String, Object>> getPageFinishedStream();
}
