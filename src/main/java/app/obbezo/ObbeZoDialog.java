/*
 * Shows an SSL warning dialog and passes the user's choice to the SslErrorHandler exactly once.
 * The negative button, labelled with the proceed string, calls resolve(true). Any dismissal calls
 * resolve(false), but because the first call clears the handler, a dismissal after proceeding does
 * nothing.
 */
package app.obbezo;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

@TargetApi(8)
public class ObbeZoDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnClickListener {

    private final SslErrorDetails details;
    /**
     * Non-final because resolve clears it after the first answer.
     */
    private SslErrorHandler errorHandler;

    public ObbeZoDialog(SslErrorHandler errorHandler, SslError error) {
        this.errorHandler = errorHandler;
        this.details = new SslErrorDetails(error);
    }

    public Dialog createDialog(final Context context) {
        final ObbeZoDialog listener = this;
        return new AlertDialog(context) {{
            setIcon(android.R.drawable.ic_dialog_alert);
            setTitle(StringIds.SSL_WARNING_TITLE);
            setView(details.createView(context));
            setOnDismissListener(listener);
            // The cancel label sits on the positive button and the proceed label on the negative
            // one; onClick depends on this pairing.
            setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.cancel), listener);
            setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(StringIds.PROCEED_BUTTON), listener);
        }};
    }

    // Answers the handler once; later calls do nothing.
    void resolve(boolean value) {
        // The handler is cleared before it is called, so a later dismissal finds null and cannot
        // cancel a connection that has already proceeded.
        SslErrorHandler localHandler = errorHandler;
        errorHandler = null;
        if (localHandler != null) {
            if (value) {
                localHandler.proceed();
            } else {
                localHandler.cancel();
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative button is the one that proceeds.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            resolve(true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also runs after a positive-button click, which onClick ignores, so that path ends in
        // cancel.
        resolve(false);
    }
}
