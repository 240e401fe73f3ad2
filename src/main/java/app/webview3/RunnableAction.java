/*
 * Adapts a plain Runnable to a function of a WebView, so it can be stored as a page-finished
 * action. The view is ignored and the Runnable simply runs.
 */
package app.webview3;

import android.webkit.WebView;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class RunnableAction extends AbstractFunction1<WebView, Object> implements Serializable {
    private final Runnable action;

    public RunnableAction(PageFinishedHost host, Runnable action) {
        this.action = action;
    }

    @Override
    public final Object apply(WebView view) {
        runAction(view);
        return BoxedUnit.UNIT;
    }

    public final void runAction(WebView view) {
        action.run();
    }
}
