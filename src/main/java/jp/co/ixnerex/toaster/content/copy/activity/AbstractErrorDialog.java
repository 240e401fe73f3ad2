/*
 * Builds a cancellable alert dialog that shows an error message. Its Close button goes through the
 * same onCancel path as cancelling with back, so a subclass only has to implement onCancel.
 */
package jp.co.ixnerex.toaster.content.copy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import app.dialog.DialogStation;
import app.resources.ResIds;

/**
 * エラー表示ダイアログに共通する基底クラス。
 */
abstract class AbstractErrorDialog
    implements DialogStation, DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    /**
     * Dialog id that subclasses use to remove this dialog once it has been dismissed.
     */
    static final DialogAction resultAction = DialogAction.ERROR_RESULT;
    
    /**
     * The owner sets this before the dialog is shown. createDialog reads it only when building, so
     * the dialog must be rebuilt to show a new text.
     */
    String message;
    
    @Override
    public Dialog createDialog(Context context) {
        // A null message falls back to the error title string, so the message area is never empty.
        if (message == null) {
            message = context.getString(ResIds.errorTitle);
        }
        return new AlertDialog.Builder(context)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(ResIds.errorTitle)
            .setMessage(message)
            .setCancelable(true)
            .setOnCancelListener(this)
            .setNegativeButton(ResIds.buttonClose, this)
            .create();
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            onCancel(dialog);
        }
    }
}
