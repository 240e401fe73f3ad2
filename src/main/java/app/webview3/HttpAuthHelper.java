/*
 * Static helpers for an AuthContext that answer WebView HTTP auth requests. handleHttpAuthRequest
 * cancels when the host is detached, proceeds with stored credentials when the handler allows it
 * and both parts are present, and otherwise, if the host is ready and has an activity, registers
 * an HttpAuthResponder on the auth dialog and shows it. Every other path cancels the request, so
 * the handler is always answered or handed to a responder.
 */
package app.webview3;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import app.dialog.DialogManager;
import scala.Option;
import scala.Option$;
import scala.Predef$;

public abstract class HttpAuthHelper {
    public static void initAuth(AuthContext host) {
    }

    public static Option bindActivity(AuthContext host) {
        // Maps the host's activity to its parent, or to itself when it has none; a null activity
        // gives None.
        return Option$.MODULE$.apply(host.getActivity()).map(new ParentActivityFunction(host));
    }

    public static DialogManager collectEvents(AuthContext host) {
        return DialogManager.from(host.getActivities().orNull(Predef$.MODULE$.$conforms()));
    }

    public static void handleHttpAuthRequest(AuthContext host, WebView view, HttpAuthHandler handler, String hostName, String realm) {
        if (host.isDetached()) {
            handler.cancel();
            return;
        }
        // Reuse credentials the WebView has stored for this host and realm.
        if (handler.useHttpAuthUsernamePassword() && view != null) {
            String[] credentials = view.getHttpAuthUsernamePassword(hostName, realm);
            // Needs at least two entries, username then password; a shorter or null array falls
            // through to the dialog.
            if (credentials != null && 2 <= credentials.length) {
                String username = credentials[0];
                if (username != null) {
                    String password = credentials[1];
                    if (password != null) {
                        handler.proceed(username, password);
                        return;
                    }
                }
            }
        }
        if (host.isReady() && !host.getActivities().isEmpty()) {
            new HttpAuthResponder(host, view, handler, hostName, realm);
            host.getActivities().foreach(new ShowAuthDialogFunction(host));
            return;
        }
        handler.cancel();
    }
}
