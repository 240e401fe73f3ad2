/*
 * A Scala function that asks the given WebView to take input focus and returns the boxed result of
 * requestFocus. FragmentActions applies it from onFragmentVisible when the user-visible hint is
 * set.
 */
package app.webview3;

import android.webkit.WebView;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class FocusOnVisibleAction extends AbstractFunction1<WebView, Object> implements Serializable {
    public FocusOnVisibleAction(FragmentHost host) {
    }

    @Override
    public final Object apply(WebView view) {
        return BoxesRunTime.boxToBoolean(requestFocusOn(view));
    }

    public final boolean requestFocusOn(WebView view) {
        return view.requestFocus();
    }
}
