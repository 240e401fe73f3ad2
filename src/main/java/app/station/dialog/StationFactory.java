/*
 * Supplies dialog stations by id. newStation maps an int to a DialogId and returns a
 * WifiPausedStation only for DOWNLOAD_PAUSED_WIFI, and null for every other id. That station
 * builds a dialog about downloads paused on Wi-Fi and keeps the context it was built with, so that
 * its positive button can later start DownloadSettingActivity.
 */
package app.station.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import java.io.Serializable;

import app.dialog.DialogStation;
import app.dialog.StationProvider;
import app.launch2.DialogId;
import app.resources.ResIds;

import scala.Option$;

import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

import jp.co.ixnerex.toaster.download.activity.DownloadSettingActivity;

import app.intents.DialogListeners;

public class StationFactory implements StationProvider {

    public static class WifiPausedStation implements DialogStation {
        /**
         * This is the context of the most recent createDialog call, kept so the button action can
         * start an activity from it.
         */
        private Context context;

        private Context getContext() {
            return context;
        }

        private void setContext(Context context) {
            this.context = context;
        }

        @Override
        public Dialog createDialog(Context context) {
            final class OpenSettingAction extends AbstractFunction0 implements Serializable {
                public OpenSettingAction() {}

                @Override
                public final Object apply() {
                    run();
                    return BoxedUnit.UNIT;
                }

                public final void run() {
                    apply$mcV$sp();
                }

                @Override
                public void apply$mcV$sp() {
                    startDownloadSetting();
                }
            }

            // The context is stored before the dialog exists, because the positive button's action
            // reads it back through getContext.
            setContext(context);
            return new AlertDialog.Builder(context)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(ResIds.wifiPausedTitle)
                    .setMessage(ResIds.wifiPausedMessage)
                    .setCancelable(true)
                    .setNegativeButton(ResIds.cancelLabel, null)
                    .setPositiveButton(ResIds.openSettingsLabel,
                            DialogListeners.MODULE$.clickListener(new OpenSettingAction()))
                    .create()
                    ;
        }

        /**
         * Wraps the stored context in an Option, so a null context starts nothing. Otherwise it
         * starts the intent that DownloadSettingActivity.createIntent builds from that context.
         */
        public void startDownloadSetting() {
            final class StartSettingActivity extends AbstractFunction1 implements Serializable {
                public StartSettingActivity(WifiPausedStation outer) {}

                @Override
                public final Object apply(Object value) {
                    startSettings((Context) value);
                    return BoxedUnit.UNIT;
                }

                public final void startSettings(Context context) {
                    context.startActivity(DownloadSettingActivity.createIntent(context));
                }
            }

            Option$.MODULE$.apply(getContext())
                    .foreach(new StartSettingActivity(this));
        }
    }

    @Override
    public DialogStation newStation(int id) {
        DialogId dialogId = DialogId.fromId(id);
        // The constant is on the left side of equals, so an id that maps to null simply yields
        // null instead of throwing.
        return (DialogId.DOWNLOAD_PAUSED_WIFI.equals(dialogId)) ?
                new WifiPausedStation() :
                null;
    }

}
