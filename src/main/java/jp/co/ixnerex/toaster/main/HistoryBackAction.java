package jp.co.ixnerex.toaster.main;

import android.webkit.WebView;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * Goes back one page; false when the page has no history to go back to.
 */
public final class HistoryBackAction extends AbstractFunction1<WebView, Object> implements Serializable {
	public HistoryBackAction(final HelpActivity activity) {
	}

	@Override
	public Object apply(final WebView view) {
		// canGoBack is read before goBack, so the result says whether this call moved back.
		final boolean back = view.canGoBack();
		if (back) {
			view.goBack();
		}
		return BoxesRunTime.boxToBoolean(back);
	}
}
