package app.webview2;

import java.io.Serializable;

/**
 * The matched path is ignored; the action always downloads the original URL given at construction.
 */
public final class LinkMapper extends p5.l_2<String, y4.q_2<p5.w_2>> implements Serializable {
    private final DownloadHandler handler;
    public final String url;

    public LinkMapper(DownloadHandler downloadHandler, String url) {
        this.handler = downloadHandler;
        this.url = url;
    }

    @Override
    public final y4.q_2<p5.w_2> apply_2(String path) {
        return new LinkAction(this);
    }

    public DownloadHandler outer() {
        return this.handler;
    }
}
