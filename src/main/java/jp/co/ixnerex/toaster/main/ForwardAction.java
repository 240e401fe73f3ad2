/*
 * Adapts WebView.goForward to a Scala Function1 that returns BoxedUnit, for use where a
 * unit-returning function is expected.
 */
package jp.co.ixnerex.toaster.main;

import android.webkit.WebView;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Goes forward one page.
 */
public final class ForwardAction extends AbstractFunction1<WebView, BoxedUnit> implements Serializable {
	@Override
	public BoxedUnit apply(final WebView view) {
		view.goForward();
		return BoxedUnit.UNIT;
	}
}
