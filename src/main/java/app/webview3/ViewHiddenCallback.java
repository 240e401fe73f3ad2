package app.webview3;

import android.webkit.WebChromeClient;

import java.io.Serializable;

import p5.c_2;
import p5.w_2;

/**
 * Tells WebView that the custom view was hidden.
 */
public final class ViewHiddenCallback extends c_2 implements Serializable {
    private final WebChromeClient.CustomViewCallback callback;

    public ViewHiddenCallback(WebChromeClient.CustomViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object apply() {
        run();
        return w_2.b;
    }

    public final void run() {
        apply$mcV$sp();
    }

    @Override
    public void apply$mcV$sp() {
        this.callback.onCustomViewHidden();
    }
}
