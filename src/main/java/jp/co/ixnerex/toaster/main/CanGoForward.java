/*
 * Adapts WebView.canGoForward to a Scala Function1 and boxes the boolean, because apply must
 * return Object.
 */
package jp.co.ixnerex.toaster.main;

import android.webkit.WebView;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * True when the page has forward history.
 */
public final class CanGoForward extends AbstractFunction1<WebView, Object> implements Serializable {
	@Override
	public Object apply(final WebView view) {
		return BoxesRunTime.boxToBoolean(view.canGoForward());
	}
}
