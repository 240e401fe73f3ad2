/*
 * A Scala function that shows the view's URL in a long toast, with the activity as the toast's
 * context.
 */
package jp.co.ixnerex.toaster.main;

import android.webkit.WebView;
import android.widget.Toast;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Shows the page's URL in a toast.
 */
public final class ShowUrlAction extends AbstractFunction1<WebView, BoxedUnit> implements Serializable {
	private final HelpActivity activity;

	public ShowUrlAction(final HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public BoxedUnit apply(final WebView view) {
		// The URL is read when the function is applied, so it is the page shown at that moment,
		// including pages reached by links.
		Toast.makeText(this.activity, view.getUrl(), Toast.LENGTH_LONG).show();
		return BoxedUnit.UNIT;
	}
}
