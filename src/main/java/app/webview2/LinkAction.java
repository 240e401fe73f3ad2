/*
 * Deferred task that downloads the URL stored in its LinkMapper through that mapper's
 * DownloadHandler, then returns Scala's unit.
 */
package app.webview2;

import java.io.Serializable;

public final class LinkAction extends scala.runtime.AbstractFunction0 implements Serializable {
    private final LinkMapper mapper;

    public LinkAction(LinkMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply() {
        applyUnit();
        return scala.runtime.BoxedUnit.UNIT;
    }

    public final void applyUnit() {
        apply$mcV$sp();
    }

    @Override
    public void apply$mcV$sp() {
        this.mapper.outer().startDownload(this.mapper.url);
    }
}
