/*
 * Singleton that shows the content-exists dialog for a file. It removes any dialog already shown
 * under DLS_CONTENT_EXISTS and creates the station for that id. When the station is a
 * ContentExistsDialogStation it hands the file to the station and shows the dialog; any other
 * station raises MatchError.
 */
package app.station.dialog;

import android.app.Activity;

import java.io.File;

import app.dialog.DialogStation;
import app.launch2.DialogId;

import scala.MatchError;

import scala.runtime.BoxedUnit;

public final class ContentExistsDialogHelper {
    private final DialogId contentExists;
    public static ContentExistsDialogHelper MODULE$ = null;

    public DialogId getContentExists() {
        return this.contentExists;
    }

    public void showContentExists(Activity activity, File file) {
        getContentExists().removeFrom(activity);
        DialogStation dialogStation = getContentExists().createDialog(activity);
        if (dialogStation instanceof ContentExistsDialogStation) {
            ((ContentExistsDialogStation)dialogStation).setFile(file);
            // This runs only after the file has been set on the station, whose createDialog reads
            // it back through getFile.
            getContentExists().showOn(activity);
            BoxedUnit unit = BoxedUnit.UNIT;
            return;
        }
        throw new MatchError(dialogStation);
    }

    private ContentExistsDialogHelper() {
        MODULE$ = this;
        this.contentExists = DialogId.DLS_CONTENT_EXISTS;
    }

    static {
        new ContentExistsDialogHelper();
    }
}
