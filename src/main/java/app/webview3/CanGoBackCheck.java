/*
 * Wraps the question "can the host's WebView go back?" as a no-argument Scala function, so menu
 * code can evaluate it again each time it applies item state. The answer comes from apply$mcZ$sp,
 * which runs CanGoBackProbe through exists on the host's WebView source. Both canGoBack and the
 * boxed apply route through it.
 */
package app.webview3;

import android.webkit.WebView;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class CanGoBackCheck extends AbstractFunction0 implements Serializable {
    private final FragmentHost host;

    public CanGoBackCheck(FragmentHost host) {
        // A null host fails here at once with a NullPointerException, not later when the check
        // runs.
        if (host == null) {
            throw null;
        }
        this.host = host;
    }

    public final boolean canGoBack() {
        return apply$mcZ$sp();
    }

    @Override
    public final Object apply() {
        return BoxesRunTime.boxToBoolean(canGoBack());
    }

    @Override
    public boolean apply$mcZ$sp() {
        // Yields true only when the source holds a view whose history has an earlier page.
        return host.getWebViewSource().exists(new CanGoBackProbe(this));
    }

    public static final class CanGoBackProbe extends AbstractFunction1<WebView, Object> implements Serializable {
        public CanGoBackProbe(CanGoBackCheck canGoBackCheck) {
        }

        @Override
        public final Object apply(WebView webView) {
            return BoxesRunTime.boxToBoolean(isBackAvailable(webView));
        }

        public final boolean isBackAvailable(WebView webView) {
            return webView.canGoBack();
        }
    }
}
