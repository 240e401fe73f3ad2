/*
 * Wraps each function resolved by the main operator in a DownloadAction, which waits until the
 * returned task runs before applying the function to the handler's HandlerProvider; outer() lets
 * that action reach the handler.
 */
package app.webview2;

import app.launch2.HandlerProvider;

import java.io.Serializable;

public final class DownloadMapper extends scala.runtime.AbstractFunction1<scala.Function1<HandlerProvider, Object>, scala.Function0<scala.runtime.BoxedUnit>> implements Serializable {
    private final DownloadHandler handler;

    public DownloadMapper(DownloadHandler downloadHandler) {
        this.handler = downloadHandler;
    }

    @Override
    public final scala.Function0<scala.runtime.BoxedUnit> apply(scala.Function1<HandlerProvider, Object> function) {
        return new DownloadAction(this, function);
    }

    public DownloadHandler outer() {
        return this.handler;
    }
}
