package jp.co.ixnerex.toaster.main;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import unnamed.PageLoader;

/**
 * Shows a page again from its saved state. A page already shown (the single-URL case) takes the
 * state itself.
 */
public final class RestoreStateAction extends AbstractFunction1<Bundle, BoxedUnit> implements Serializable {
	private final HelpActivity activity;

	public RestoreStateAction(final HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public BoxedUnit apply(final Bundle state) {
		// Child 0 is the list; any other child is a page view, which takes the state directly.
		if (this.activity.getFlipper().getDisplayedChild() != 0) {
			((WebView) this.activity.getFlipper().getCurrentView()).restoreState(state);
			return BoxedUnit.UNIT;
		}
		// From the list, a new page view is made and the saved state is loaded in place of a URL.
		this.activity.showWebPage(new PageLoader() {
			@Override
			public void load(final WebView view, final WebViewClient client) {
				view.restoreState(state);
			}
		});
		return BoxedUnit.UNIT;
	}
}
