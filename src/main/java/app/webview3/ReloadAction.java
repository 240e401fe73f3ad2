/*
 * A function that reloads whichever WebView it is applied to and returns Unit.
 * FragmentActions.reloadPage applies it to the host's WebView source.
 */
package app.webview3;

import android.webkit.WebView;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class ReloadAction extends AbstractFunction1<WebView, BoxedUnit> implements Serializable {
    public ReloadAction(FragmentHost host) {
    }

    @Override
    public final BoxedUnit apply(WebView view) {
        reloadView(view);
        return BoxedUnit.UNIT;
    }

    public final void reloadView(WebView view) {
        view.reload();
    }
}
