package app.webview3;

import android.webkit.WebView;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

/**
 * Goes back one page; false when there is no history to return to.
 */
public final class GoBackFunction extends l_2 implements Serializable {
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
    public final Object apply_2(Object v1) {
        return x_2.a(goBack((WebView) v1));
    }
}
