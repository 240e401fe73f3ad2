/*
 * Wraps the question "can the host's WebView go forward?" as a no-argument Scala function, so menu
 * code can evaluate it again each time it applies item state. The answer comes from apply$mcZ$sp,
 * which runs CanGoForwardProbe through exists on the host's WebView source. Both canGoForward and
 * the boxed apply route through it.
 */
package app.webview3;

import android.webkit.WebView;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class CanGoForwardCheck extends AbstractFunction0 implements Serializable {
    private final FragmentHost host;

    public CanGoForwardCheck(FragmentHost host) {
        // A null host fails here at once with a NullPointerException, not later when the check
        // runs.
        if (host == null) {
            throw null;
        }
        this.host = host;
    }

    public final boolean canGoForward() {
        return apply$mcZ$sp();
    }

    @Override
    public final Object apply() {
        return BoxesRunTime.boxToBoolean(canGoForward());
    }

    @Override
    public boolean apply$mcZ$sp() {
        // Yields true only when the source holds a view whose history has a later page.
        return host.getWebViewSource().exists(new CanGoForwardProbe(this));
    }

    public static final class CanGoForwardProbe extends AbstractFunction1<WebView, Object> implements Serializable {
        public CanGoForwardProbe(CanGoForwardCheck canGoForwardCheck) {
        }

        @Override
        public final Object apply(WebView webView) {
            return BoxesRunTime.boxToBoolean(isForwardAvailable(webView));
        }

        public final boolean isForwardAvailable(WebView webView) {
            return webView.canGoForward();
        }
    }
}
