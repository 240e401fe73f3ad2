/*
 * Asks the user to confirm stopping the running task. The title follows the task's copy or move
 * mode. Only the positive button tells the controller to cancel the worker; Close just dismisses.
 */
package jp.co.ixnerex.toaster.content.copy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import app.dialog.DialogStation;
import app.resources.ResIds;

/**
 * コピーの取りやめを確認するダイアログ。
 */
class ConfirmCancelDialog implements DialogStation, DialogInterface.OnClickListener {
    private final CopyTaskController controller;
    
    ConfirmCancelDialog(CopyTaskController controller) {
        this.controller = controller;
    }
    
    @Override
    public Dialog createDialog(Context context) {
        // The current task's move flag picks MoveMode or CopyMode for the title each time the
        // dialog is built.
        OperationMode mode = OperationMode.of(controller.getTask().item.isRecursive());
        return new AlertDialog.Builder(context)
            .setTitle(mode.title())
            .setMessage(ResIds.confirmCancelMessage)
            .setCancelable(true)
            .setNegativeButton(ResIds.buttonClose, null)
            .setPositiveButton(ResIds.buttonCancelTask, this)
            .create();
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Has no effect when no worker is connected, because cancelTask checks for one first.
            controller.cancelTask();
        }
    }
}
