/*
 * A Scala function that copies a WebView's state into a new Bundle and nests that bundle in
 * outState.
 */
package jp.co.ixnerex.toaster.main;

import android.os.Bundle;
import android.webkit.WebView;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Saves the page's state into the activity's bundle under the view key.
 */
public final class SaveStateAction extends AbstractFunction1<WebView, BoxedUnit> implements Serializable {
	private final HelpActivity activity;
	private final Bundle outState;

	public SaveStateAction(final HelpActivity activity, final Bundle outState) {
		this.activity = activity;
		this.outState = outState;
	}

	@Override
	public BoxedUnit apply(final WebView view) {
		// A fresh bundle per call keeps the page state apart from outState's other entries. A
		// later call under the same view key replaces the earlier bundle.
		final Bundle state = new Bundle();
		view.saveState(state);
		this.outState.putBundle(this.activity.getViewKey(), state);
		return BoxedUnit.UNIT;
	}
}
