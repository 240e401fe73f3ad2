/*
 * Contract for producing a dialog by id and taking the created dialog back.
 */
package app.dialog;

import android.app.Dialog;

public interface DialogSource {
    Dialog obtainDialog(int id);

    void storeDialog(int id, Dialog dialog);
}
