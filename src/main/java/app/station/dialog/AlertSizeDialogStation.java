/*
 * Builds the alert-size dialog. showDialog hands off to AlertSizeDialogHelper, which stores the
 * listener and shows the dialog id; createDialog builds an AlertDialog whose body is an
 * HTML-rendered message. Its positive button uses the listener kept on the helper singleton, and
 * its negative button only dismisses.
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

public class AlertSizeDialogStation implements DialogStation {
    public static void showDialog(Activity activity, DialogInterface.OnClickListener listener) {
        AlertSizeDialogHelper.MODULE$.showAlertSize(activity, listener);
    }

    @Override
    public Dialog createDialog(Context context) {
        return new AlertSizeDialog(context).buildContent();
    }

    public static class AlertSizeDialog extends AlertDialog {
        private final String pathKey;
        private final Context context;

        public AlertSizeDialog(Context context) {
            super(context);
            this.context = context;
            pathKey = "Station_DLS_ALERT_SIZE/path";
        }

        public Dialog buildContent() {
            TextView sizeExceeded = new TextView(context);
            // The format resource is filled with a second string resource and then rendered as
            // HTML. LinkMovementMethod makes any links in that text tappable inside the dialog.
            String sizeExcStr = String.format(
                    context.getString(ResIds.alertSizeMessageFormat),
                    context.getString(ResIds.alertSizeMessageArg)
            );
            sizeExceeded.setText(Html.fromHtml(sizeExcStr));
            sizeExceeded.setMovementMethod(LinkMovementMethod.getInstance());

            setIcon(0);
            setTitle(context.getString(ResIds.alertSizeTitle));
            setView(sizeExceeded);
            setCancelable(true);
            // -2 and -1 match DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE. A null listener
            // leaves the negative button with AlertDialog's default behaviour of just dismissing.
            setButton(-2, context.getString(ResIds.alertSizeNegativeLabel), (DialogInterface.OnClickListener)null);
            // The listener comes from the helper singleton; if showAlertSize has not run, it is
            // null and this button also only dismisses.
            setButton(-1, context.getString(ResIds.downloadSettingLabel), AlertSizeDialogHelper.MODULE$.getListener());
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
