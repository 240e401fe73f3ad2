package app.webview2;

import java.io.Serializable;

/**
 * This runs the wrapped function with the handler's fileSource, read when the action fires rather
 * than when it was built.
 */
public final class DownloadAction extends p5.c_2 implements Serializable {
    private final DownloadMapper mapper;
    private final y4.g0_2 action;

    public DownloadAction(DownloadMapper mapper, y4.g0_2 action) {
        this.mapper = mapper;
        this.action = action;
    }

    @Override
    public final Object apply() {
        applyUnit();
        return p5.w_2.b;
    }

    public final void applyUnit() {
        apply$mcV$sp();
    }

    @Override
    public void apply$mcV$sp() {
        this.action.apply_2(this.mapper.outer().fileSource);
    }
}
