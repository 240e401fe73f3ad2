/*
 * Static dialog helpers for a DialogHost. Lookup wraps createDialog in an Option and falls back to
 * a DialogThunk, which obtains the dialog from the host's dialog source, only when createDialog
 * returns null. Storing first prepares the dialog, then hands it to that source.
 */
package app.fragment;

import android.app.Dialog;

import scala.Option;
import scala.Option$;

public abstract class DialogSupport
{
    public static void init(DialogHost $this)
    {
    }

    public static Dialog findOrCreateDialog(DialogHost $this, int id)
    {
        Option<Dialog> v = Option$.MODULE$.apply($this.createDialog(id));

        return v.getOrElse(new DialogThunk($this, id));
    }

    public static void storeDialog(DialogHost $this, int id, Dialog dialog)
    {
        $this.prepareDialog(id, dialog);
        ((app.dialog.DialogHost) $this).getDialogSource().storeDialog(id, dialog);
    }
}
