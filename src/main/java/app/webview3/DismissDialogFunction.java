/*
 * Scala function that dismisses each WebViewDialogFragment it receives; VideoDialogHelper applies
 * it to the fragment found under the host's tag. The outer tag holder is not kept.
 */
package app.webview3;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class DismissDialogFunction extends AbstractFunction1 implements Serializable {
    public DismissDialogFunction(WebViewDialogFragment.TagHolder outer) {
    }

    public final void dismissDialog(WebViewDialogFragment f) {
        f.dismiss();
    }

    @Override
    public final Object apply(Object v1) {
        dismissDialog((WebViewDialogFragment) v1);
        return BoxedUnit.UNIT;
    }
}
