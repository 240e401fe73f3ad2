/*
 * Singleton that shows the file-over-size dialog. It removes any dialog already shown under
 * DLS_FILE_OVER_SIZE and creates the station for that id. It shows the dialog only when that
 * station is a FileOverSizeDialogStation, and raises MatchError for any other station.
 */
package app.station.dialog;

import android.app.Activity;

import app.dialog.DialogStation;
import app.launch2.DialogId;

import scala.MatchError;

import scala.runtime.BoxedUnit;

public final class FileOverSizeDialogHelper {
    private final DialogId fileOverSize;
    public static FileOverSizeDialogHelper MODULE$ = null;

    public DialogId getFileOverSize() {
        return this.fileOverSize;
    }

    public void showFileOverSize(Activity activity) {
        getFileOverSize().removeFrom(activity);
        DialogStation dialogStation = getFileOverSize().createDialog(activity);
        if (dialogStation instanceof FileOverSizeDialogStation) {
            getFileOverSize().showOn(activity);
            BoxedUnit unit = BoxedUnit.UNIT;
            return;
        }
        throw new MatchError(dialogStation);
    }

    private FileOverSizeDialogHelper() {
        MODULE$ = this;
        this.fileOverSize = DialogId.DLS_FILE_OVER_SIZE;
    }

    static {
        new FileOverSizeDialogHelper();
    }
}
