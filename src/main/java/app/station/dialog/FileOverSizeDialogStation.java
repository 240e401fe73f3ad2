/*
 * Builds the informational file-over-size dialog, reached through showDialog and
 * FileOverSizeDialogHelper. The dialog shows an HTML message with tappable links and offers only a
 * cancel button, so dismissing it is the only action. It can also be cancelled with back.
 */
package app.station.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import app.dialog.DialogStation;
import app.resources.ResIds;

public class FileOverSizeDialogStation implements DialogStation {

    public static void showDialog(Activity activity) {
        FileOverSizeDialogHelper.MODULE$.showFileOverSize(activity);
    }

    @Override
    public Dialog createDialog(Context context) {
        return new FileOverSizeDialog(context).buildContent();
    }

    public static class FileOverSizeDialog extends AlertDialog {
        private final String pathKey;
        private final Context context;

        public FileOverSizeDialog(Context context) {
            super(context);
            this.context = context;
            pathKey = "Station_DLS_FILE_OVER_SIZE/path";
        }

        public Dialog buildContent() {
            TextView contentSize = new TextView(context);
            // The format resource is filled with a second string resource, and the result is
            // parsed as HTML. LinkMovementMethod lets the reader follow any links it contains.
            String sizeExceeded = String.format(
                    context.getString(ResIds.fileOverSizeMessageFormat),
                    context.getString(ResIds.fileOverSizeMessageArg)
            );
            contentSize.setText(Html.fromHtml(sizeExceeded));
            contentSize.setMovementMethod(LinkMovementMethod.getInstance());

            setIcon(0);
            setTitle(context.getString(ResIds.fileOverSizeTitle));
            setView(contentSize);
            setCancelable(true);
            // The negative button has a null listener, so AlertDialog just dismisses the dialog
            // when it is tapped.
            setButton(-2, context.getString(ResIds.cancelLabel), (DialogInterface.OnClickListener)null);
            return this;
        }

        @Override
        public void onRestoreInstanceState(Bundle bundle) {
            super.onRestoreInstanceState(bundle);
        }

        @Override
        public Bundle onSaveInstanceState() {
            return super.onSaveInstanceState();
        }
    }
}
