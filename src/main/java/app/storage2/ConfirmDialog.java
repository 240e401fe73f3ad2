/*
 * Click listener that builds a confirmation dialog and runs the given action only when the
 * positive button is pressed. Cancel and any other button do nothing.
 */
package app.storage2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.resources.ResIds;

public class ConfirmDialog
        implements DialogInterface.OnClickListener {
    private final Runnable action;
    private final int titleRes;

    /**
     * i is the string resource used as the dialog title. The one-argument constructor passes the
     * default confirmTitle.
     */
    public ConfirmDialog(Runnable finishAction, int i) {
        action = finishAction;
        titleRes = i;
    }

    public ConfirmDialog(Runnable finishAction) {
        this(finishAction, ResIds.confirmTitle);
    }

    /**
     * The same object is registered for both buttons, so onClick tells them apart by comparing
     * which against positiveWhich. The dialog can also be dismissed without running the action.
     */
    public AlertDialog.Builder configure(AlertDialog.Builder builder) {
        return builder.setTitle(titleRes).
                setMessage(ResIds.confirmMessage).
                setCancelable(true).
                setNegativeButton(ResIds.cancelLabel, this).
                setPositiveButton(ResIds.okLabel, this);
    }

    public AlertDialog.Builder create(Context ctx) {
        return configure(new AlertDialog.Builder(ctx));
    }

    public static int positiveWhich = DialogInterface.BUTTON_POSITIVE;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == positiveWhich) {
            action.run();
        }
    }
}
