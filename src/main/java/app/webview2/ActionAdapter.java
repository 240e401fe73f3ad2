/*
 * Adapts a Scala one-argument function to popup handling: apply casts its argument to WebMaster,
 * passes it to the popup factory the BrowserHost creates, and returns Unit.
 */
package app.webview2;

import java.io.Serializable;

import app.sections.WebMaster;

public final class ActionAdapter extends scala.runtime.AbstractFunction1 implements Serializable {
    public ActionAdapter(BrowserHost browserHost) {
        this.owner = browserHost;
    }

    @Override
    public final Object apply(Object o) {
        handle((WebMaster) o);
        return scala.runtime.BoxedUnit.UNIT;
    }

    public final void handle(WebMaster webMaster) {
        owner.createPopupFactory().onPopupReady(webMaster);
    }

    private final BrowserHost owner;
}
