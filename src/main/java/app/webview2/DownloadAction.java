/*
 * Deferred task that, when run, applies a stored function to the HandlerProvider of the
 * DownloadHandler behind its mapper, then returns Scala's unit.
 */
package app.webview2;

import java.io.Serializable;

public final class DownloadAction extends scala.runtime.AbstractFunction0 implements Serializable {
    private final DownloadMapper mapper;
    private final scala.Function1 action;

    public DownloadAction(DownloadMapper mapper, scala.Function1 action) {
        this.mapper = mapper;
        this.action = action;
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
        // Reads fileSource when the task runs, not when it is constructed.
        this.action.apply(this.mapper.outer().fileSource);
    }
}
