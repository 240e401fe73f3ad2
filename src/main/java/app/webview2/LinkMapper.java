/*
 * Turns a path that passed the extension filter into a LinkAction. The path itself is ignored, and
 * the action downloads the full URL kept in the url field.
 */
package app.webview2;

import java.io.Serializable;

public final class LinkMapper extends scala.runtime.AbstractFunction1<String, scala.Function0<scala.runtime.BoxedUnit>> implements Serializable {
    private final DownloadHandler handler;
    public final String url;

    public LinkMapper(DownloadHandler downloadHandler, String url) {
        this.handler = downloadHandler;
        this.url = url;
    }

    @Override
    public final scala.Function0<scala.runtime.BoxedUnit> apply(String path) {
        return new LinkAction(this);
    }

    public DownloadHandler outer() {
        return this.handler;
    }
}
