/*
 * A function applied to the host's WebView that logs the target URL through the host's logger and
 * then loads it. FragmentActions.loadUrl builds one for each call.
 */
package app.webview3;

import android.webkit.WebView;

import java.io.Serializable;

import scala.collection.mutable.StringBuilder;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class LoadUrlAction extends AbstractFunction1<WebView, Object> implements Serializable {
    private final String url;
    private final FragmentHost host;

    public LoadUrlAction(FragmentHost host, String url) {
        // A null host fails here with a NullPointerException rather than on the first load.
        if (host == null) {
            throw null;
        }
        this.host = host;
        this.url = url;
    }

    @Override
    public final Object apply(WebView webView) {
        loadUrl(webView);
        return BoxedUnit.UNIT;
    }

    public final void loadUrl(WebView webView) {
        // Logging comes first, so the URL is recorded even if loading throws.
        host.getLogger().debug(new StringBuilder().append("loading url: ").append(url).toString());
        webView.loadUrl(url);
    }
}
