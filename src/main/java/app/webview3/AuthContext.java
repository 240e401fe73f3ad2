/*
 * Host of the WebView auth flow: its activity, the DialogManager and dialog id that locate the
 * auth dialog, and state flags.
 */
package app.webview3;

import android.app.Activity;

import app.dialog.DialogManager;
import scala.Option;

public interface AuthContext {
    Option<Activity> getActivities();

    Activity getActivity();

    DialogManager getEventSource();

    int getDialogId();

    boolean isDetached();

    boolean isReady();
}
