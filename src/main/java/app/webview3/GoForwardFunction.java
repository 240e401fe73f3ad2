package app.webview3;

import android.webkit.WebView;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

/**
 * Goes forward one page; false when there is no forward history.
 */
public final class GoForwardFunction extends l_2 implements Serializable {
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
    public final Object apply_2(Object v1) {
        return x_2.a(goForward((WebView) v1));
    }
}
