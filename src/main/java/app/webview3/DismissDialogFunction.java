package app.webview3;

import java.io.Serializable;

import p5.l_2;
import p5.w_2;

/**
 * Function that dismisses the WebViewDialogFragment it is applied to; the outer holder is not
 * kept.
 */
public final class DismissDialogFunction extends l_2 implements Serializable {
    public DismissDialogFunction(WebViewDialogFragment.TagHolder outer) {
    }

    public final void dismissDialog(WebViewDialogFragment f) {
        f.dismiss();
    }

    /**
     * Returns the shared unit value, since the result is used only for its side effect.
     */
    @Override
    public final Object apply_2(Object v1) {
        dismissDialog((WebViewDialogFragment) v1);
        return w_2.b;
    }
}
