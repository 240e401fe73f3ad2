package app.webview2;

import java.io.Serializable;

import app.sections.WebMaster;

/**
 * Registers each WebMaster it receives with the owner's popup factory.
 */
public final class ActionAdapter extends p5.l_2 implements Serializable {
    public ActionAdapter(BrowserHost browserHost) {
        this.owner = browserHost;
    }

    @Override
    public final Object apply_2(Object o) {
        handle((WebMaster) o);
        return p5.w_2.b;
    }

    public final void handle(WebMaster webMaster) {
        owner.createPopupFactory().register(webMaster);
    }

    private final BrowserHost owner;
}
