/*
 * Scala function over a WebView that moves forward in its history only when canGoForward allows
 * it, returning true after moving and false when there is nothing ahead.
 */
package app.webview3;

import android.webkit.WebView;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class GoForwardFunction extends AbstractFunction1 implements Serializable {
    public GoForwardFunction(FragmentHost outer) {
    }

    public final boolean goForward(WebView wv) {
        if (!wv.canGoForward()) {
            return false;
        }
        wv.goForward();
        return true;
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(goForward((WebView) v1));
    }
}
