/*
 * Creates one kind of dialog; a station may also implement the listener to receive that dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

public interface DialogStation {
    Dialog createDialog(Context context);

    interface DialogListener {
        void onDialogReady(Dialog dialog);
    }
}
