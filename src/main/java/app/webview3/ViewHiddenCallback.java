/*
 * Scala Function0 that calls onCustomViewHidden on the WebView's CustomViewCallback; apply and run
 * both end in apply$mcV$sp. It has no guard of its own, so each call notifies the WebView again;
 * VideoSessionFactory wraps it in a ReleasableAction to limit that to one.
 */
package app.webview3;

import android.webkit.WebChromeClient;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;

public final class ViewHiddenCallback extends AbstractFunction0 implements Serializable {
    private final WebChromeClient.CustomViewCallback callback;

    public ViewHiddenCallback(WebChromeClient.CustomViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object apply() {
        run();
        return BoxedUnit.UNIT;
    }

    public final void run() {
        apply$mcV$sp();
    }

    @Override
    public void apply$mcV$sp() {
        this.callback.onCustomViewHidden();
    }
}
