/*
 * Receives the outcome of the auth dialog: onOk with the entered username and password, onRelease
 * when replaced or cleared.
 */
package app.webview3;

public interface AuthCallback {
    void onOk(String str, String str2);

    void onRelease();
}
