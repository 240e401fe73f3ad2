/*
 * Adapts WebView.reload to a Scala Function1 that returns BoxedUnit.
 */
package jp.co.ixnerex.toaster.main;

import android.webkit.WebView;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Reloads the page.
 */
public final class ReloadAction extends AbstractFunction1<WebView, BoxedUnit> implements Serializable {
	public ReloadAction(final HelpWebViewClient client) {
	}

	@Override
	public BoxedUnit apply(final WebView view) {
		// Reloads whichever page the view is showing when the function is applied.
		view.reload();
		return BoxedUnit.UNIT;
	}
}
