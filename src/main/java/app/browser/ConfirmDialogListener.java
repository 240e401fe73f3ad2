/*
 * When the help dialog's positive button is pressed, runs a new ConfirmAction with the settings
 * screen's context; the which argument is ignored.
 */
package app.browser;

import android.content.DialogInterface;

import app.actions.ConfirmAction;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private final HelpClickListener helpListener;

    public ConfirmDialogListener(HelpClickListener listener) {
        helpListener = listener;
    }

    private final ConfirmAction createHandler() {
        return new ConfirmAction();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        createHandler().execute(helpListener.getSettings().getContext());
    }
}
