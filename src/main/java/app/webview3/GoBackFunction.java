/*
 * Scala function over a WebView that steps back in its history only when canGoBack allows it,
 * returning true after moving and false when there is nothing behind.
 */
package app.webview3;

import android.webkit.WebView;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class GoBackFunction extends AbstractFunction1 implements Serializable {
    public GoBackFunction(FragmentHost outer) {
    }

    public final boolean goBack(WebView wv) {
        if (!wv.canGoBack()) {
            return false;
        }
        wv.goBack();
        return true;
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(goBack((WebView) v1));
    }
}
