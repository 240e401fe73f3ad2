package app.fragment;

import android.app.Dialog;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;

/**
 * Lazily creates a dialog through the host's dialog source; the host must also be an
 * app.dialog.DialogHost or the cast fails.
 */
public final class DialogThunk extends AbstractFunction0<Dialog>
        implements Serializable
{
    public DialogThunk(DialogHost host, int index)
    {
        super();

        this.host = host;
        this.index = index;
    }

    private final DialogHost host;

    private final int index;

    @Override
    public final Dialog apply()
    {
        return ((app.dialog.DialogHost) host).getDialogSource().obtainDialog(index);
    }
}
