package app.webview3;

import android.app.Activity;

import app.dialog.DialogManager;
import y4.a1_2;

/**
 * What HTTP auth handling needs from its host.
 */
public interface AuthContext {
    /**
     * Candidate activities for showing the auth dialog; may be empty.
     */
    a1_2<Activity> getActivities();

    Activity getActivity();

    DialogManager getEventSource();

    int getDialogId();

    boolean isDetached();

    boolean isReady();
}
