package app.webcontent;

import android.webkit.WebView;

import scala.None$;
import scala.Option;

/**
 * The WebView a fragment shows, held from its view creation until its view is destroyed.
 */
public final class PageState {
    /**
     * Starts empty. The raw cast lets Scala's None, an Option of Nothing, stand as an empty
     * Option<WebView>.
     */
    private Option<WebView> webView = (Option<WebView>) (Option) None$.MODULE$;

    public Option<WebView> getWebView() {
        return webView;
    }

    public void setWebView(Option<WebView> webView) {
        this.webView = webView;
    }
}
