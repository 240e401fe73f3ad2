/*
 * A PageLoader that loads the help URL at a fixed index into the view it is given.
 */
package jp.co.ixnerex.toaster.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.PageLoader;

/**
 * Loads the n-th help URL.
 */
public final class HelpUrlLoader implements PageLoader {
	private final HelpActivity activity;
	private final int index;

	public HelpUrlLoader(final HelpActivity activity, final int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void load(final WebView view, final WebViewClient client) {
		// The index must lie within getHelpUrls(), or this throws ArrayIndexOutOfBoundsException.
		// The array is read at load time.
		view.loadUrl(this.activity.getHelpUrls()[this.index]);
	}
}
