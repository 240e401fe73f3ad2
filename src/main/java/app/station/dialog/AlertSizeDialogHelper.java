/*
 * Singleton that shows the alert-size dialog for an activity. It stores the caller's click
 * listener, removes any dialog already shown under the DLS_ALERT_SIZE id, asks that id to create
 * its station, and shows the dialog only when the station is an AlertSizeDialogStation; any other
 * station raises MatchError. AlertSizeDialog reads the stored listener from MODULE$ when it builds
 * its positive button.
 */
package app.station.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import app.dialog.DialogStation;
import app.launch2.DialogId;

import scala.MatchError;

import scala.runtime.BoxedUnit;

public final class AlertSizeDialogHelper {
    private DialogInterface.OnClickListener listener;
    private final DialogId alertSize;
    public static AlertSizeDialogHelper MODULE$ = null;

    public DialogId getAlertSize() {
        return this.alertSize;
    }

    public DialogInterface.OnClickListener getListener() {
        return this.listener;
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public void showAlertSize(Activity activity, DialogInterface.OnClickListener listener) {
        // The listener is kept on the singleton rather than passed to the dialog, so a later call
        // replaces it for any dialog built after that call.
        setListener(listener);
        getAlertSize().removeFrom(activity);
        DialogStation dialogStation = getAlertSize().createDialog(activity);
        if (dialogStation instanceof AlertSizeDialogStation) {
            getAlertSize().showOn(activity);
            BoxedUnit unit = BoxedUnit.UNIT;
            return;
        }
        throw new MatchError(dialogStation);
    }

    private AlertSizeDialogHelper() {
        MODULE$ = this;
        alertSize = DialogId.DLS_ALERT_SIZE;
    }

    static {
        new AlertSizeDialogHelper();
    }
}
