package jp.co.ixnerex.toaster.main;

import android.webkit.WebViewClient;

/**
 * Client of the help page view; links load inside the view.
 */
public final class HelpWebViewClient extends WebViewClient {
	/**
	 * Nothing is overridden; setting any client on the view is enough to make links load inside
	 * it.
	 */
	public HelpWebViewClient(final HelpActivity activity) {
	}
}
