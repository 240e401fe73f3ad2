/*
 * A Scala function that asks the given WebView to take input focus and returns the boxed result of
 * requestFocus. FragmentActions applies it when the fragment becomes user-visible while already
 * resumed.
 */
package app.webview3;

import android.webkit.WebView;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class FocusOnResumeAction extends AbstractFunction1<WebView, Object> implements Serializable {
    public FocusOnResumeAction(FragmentHost host) {
    }

    @Override
    public final Object apply(WebView view) {
        return BoxesRunTime.boxToBoolean(requestFocusOn(view));
    }

    public final boolean requestFocusOn(WebView view) {
        return view.requestFocus();
    }
}
