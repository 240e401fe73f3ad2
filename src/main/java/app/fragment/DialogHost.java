/*
 * Callbacks that create and prepare dialogs by integer id.
 */
package app.fragment;

import android.app.Dialog;

public interface DialogHost
{
    Dialog createDialog(int id);

    void prepareDialog(int id, Dialog dialog);
}
