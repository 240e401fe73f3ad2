package app.webview2;

import app.launch2.HandlerProvider;

import java.io.Serializable;

/**
 * This wraps each handler function found for a URI in a deferred action, so nothing runs until the
 * caller invokes it.
 */
public final class DownloadMapper extends p5.l_2<y4.g0_2<HandlerProvider, Object>, y4.q_2<p5.w_2>> implements Serializable {
    private final DownloadHandler handler;

    public DownloadMapper(DownloadHandler downloadHandler) {
        this.handler = downloadHandler;
    }

    @Override
    public final y4.q_2<p5.w_2> apply_2(y4.g0_2<HandlerProvider, Object> function) {
        return new DownloadAction(this, function);
    }

    public DownloadHandler outer() {
        return this.handler;
    }
}
