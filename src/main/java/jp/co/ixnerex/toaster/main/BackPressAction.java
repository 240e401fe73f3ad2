package jp.co.ixnerex.toaster.main;

import android.webkit.WebView;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * Back on a page: first back in the page's history, then back to the list. With a single URL
 * there is no list, so false lets the activity finish.
 */
public final class BackPressAction extends AbstractFunction1<WebView, Object> implements Serializable {
	private final HelpActivity activity;

	public BackPressAction(final HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object apply(final WebView view) {
		// History inside the page is used up first; the list is shown only when there is none
		// left.
		if (this.activity.handleBack()) {
			return BoxesRunTime.boxToBoolean(true);
		}
		if (this.activity.getHelpUrls().length == 1) {
			return BoxesRunTime.boxToBoolean(false);
		}
		// The list is shown and the view detached before destroy, since a WebView is destroyed
		// only after it leaves the view tree.
		this.activity.getFlipper().setDisplayedChild(0);
		this.activity.getFlipper().removeView(view);
		view.destroy();
		this.activity.clearWebClient();
		return BoxesRunTime.boxToBoolean(true);
	}
}
