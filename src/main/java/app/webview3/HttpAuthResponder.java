/*
 * Callback for one WebView auth request, registered on the auth dialog's controller as soon as it
 * is constructed. onOk saves the credentials in the WebView for this host and realm, proceeds,
 * then unregisters itself; that unregister calls onRelease, which the handled flag turns into a
 * no-op. If the callback is replaced or cleared first, onRelease cancels the request exactly once.
 */
package app.webview3;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

public final class HttpAuthResponder implements AuthCallback {
    private final AuthContext host;
    private final HttpAuthHandler handler;
    private boolean handled;
    private final String host_;
    private final String realm;
    private final WebView view;

    public HttpAuthResponder(AuthContext host, WebView view, HttpAuthHandler handler, String hostName, String realm) {
        this.host = host;
        this.view = view;
        this.handler = handler;
        this.host_ = hostName;
        this.realm = realm;
        this.handled = false;
        registerResponder(this);
    }

    private boolean isHandled() {
        return this.handled;
    }

    private void setHandled(boolean z) {
        this.handled = z;
    }

    /**
     * Assumes the station for the host's dialog id is an AuthDialogController; any other station
     * fails this cast.
     */
    private void registerResponder(AuthCallback respond) {
        ((AuthDialogController) this.host.getEventSource().getStation(this.host.getDialogId())).setCallback(respond);
    }

    @Override // app.webview3.AuthCallback
    public void onOk(String user, String pwd) {
        this.view.setHttpAuthUsernamePassword(this.host_, this.realm, user, pwd);
        this.handler.proceed(user, pwd);
        setHandled(true);
        registerResponder(null);
    }

    @Override // app.webview3.AuthCallback
    public void onRelease() {
        if (!isHandled()) {
            this.handler.cancel();
            setHandled(true);
        }
    }
}
