/*
 * Station that builds the auth dialog and holds the single AuthCallback waiting on it. setCallback
 * swaps in a new callback and calls onRelease on the one it replaces, so a pending request learns
 * it lost the dialog; dismissing the dialog clears the callback the same way. The button set up as
 * ok reads the username and password fields and hands them to the current callback.
 */
package app.webview3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.dialog.DialogStation;
import app.resources.ResourceIds;

public class AuthDialogController implements DialogStation, DialogInterface.OnDismissListener, DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    private AuthCallback callback;

    /**
     * Returns null when the interface is not a Dialog or the view is absent; that null is passed
     * on to onOk as is.
     */
    private static String readText(DialogInterface dialog, int id) {
        View view;
        if (!(dialog instanceof Dialog) || (view = ((Dialog) dialog).findViewById(id)) == null) {
            return null;
        }
        return ((TextView) view).getText().toString();
    }

    @Override // app.dialog.DialogStation
    public Dialog createDialog(Context context) {
        return new AuthAlertDialog(context, this);
    }

    public void clearCallback() {
        setCallback(null);
    }

    public void setCallback(AuthCallback cb) {
        // Setting the same callback again does nothing, so a callback is never released by its own
        // re-registration.
        if (this.callback != cb) {
            AuthCallback old = this.callback;
            this.callback = cb;
            if (old != null) {
                old.onRelease();
            }
        }
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialog) {
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        clearCallback();
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        AuthCallback authCallback;
        // Only the ok button reaches the callback; cancel does nothing here, and release happens
        // when the dismiss listener clears the callback.
        if (which == -1 && (authCallback = this.callback) != null) {
            authCallback.onOk(readText(dialog, ResourceIds.username), readText(dialog, ResourceIds.password));
        }
    }
}
