package unnamed;

import android.webkit.WebView;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

/**
 * Destroys each page view it is applied to.
 */
public final class WebViewDestroyer extends AbstractFunction1<WebView, BoxedUnit> implements Serializable {
	@Override
	public BoxedUnit apply(final WebView view) {
		// The view must not be used after destroy.
		view.destroy();
		// Returns Scala's Unit so this can serve as a foreach function.
		return BoxedUnit.UNIT;
	}
}
