package app.fragment;

import android.app.Dialog;

import ui.DialogOwner;

import y4.a1_2;
import y4.b1_2;

public abstract class DialogSupport
{
    public static void init(DialogHost $this)
    {
    }

    /**
     * Uses the host's own dialog when createDialog returns non-null, otherwise asks the dialog
     * source to create one.
     */
    public static Dialog findOrCreateDialog(DialogHost $this, int id)
    {
        a1_2<Dialog> v = b1_2.MODULE$.a($this.createDialog(id));

        return v.p(new DialogThunk($this, id));
    }

    /**
     * The host prepares the dialog before the dialog source does, so the host sees it first.
     */
    public static void storeDialog(DialogHost $this, int id, Dialog dialog)
    {
        $this.prepareDialog(id, dialog);
        ((DialogOwner) $this).getDialogSource().prepare(id, dialog);
    }
}
