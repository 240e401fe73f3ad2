package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Fills a freshly built page view; the client is the one the view was given.
 */
public interface PageLoader {
	/**
	 * The client is the WebViewClient already installed on the view.
	 */
	void load(WebView view, WebViewClient client);
}
