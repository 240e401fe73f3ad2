/*
 * Non-cancelable dialogs asking the user to update: a recommendation with update, later and skip
 * buttons, and a required update with only an update button. Both open a store page through an
 * ACTION_VIEW intent, using the configured store URL when it is non-empty and otherwise an app URL
 * formatted with the package name. Later and skip write a future time into the preference that
 * AppUpdateHelper.nowIsTheTime reads, which keeps optional prompts away for one or seven days
 * unless a newer release appears.
 */
package jp.co.ixnerex.cencplayerlib.appupdate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import app.device.Prefs;

abstract public class UpdateDialogFragment extends DialogFragment {
    static public class RecommendationDialogFragment extends UpdateDialogFragment {
        @Override
        protected Dialog createDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.dialog_update_available_title)
                    .setMessage(getString(R.string.dialog_update_available_message, getAppName(), getActionLabel()))
                    .setPositiveButton(getString(R.string.dialog_update_available_positive, getActionLabel()), this::onUpdateClicked)
                    .setNeutralButton(R.string.dialog_update_available_neutral, this::onLaterClicked)
                    .setNegativeButton(R.string.dialog_update_available_negative, this::onSkipClicked);

            return builder.create();
        }

        private void onUpdateClicked(DialogInterface dialog, int which) {
            openStore(getStoreUrl());
        }

        private void onLaterClicked(DialogInterface dialog, int which) {
            // Postpones optional prompts by one day.
            postponeUpdateCheck(getContext(), 1);
        }

        private void onSkipClicked(DialogInterface dialog, int which) {
            // Postpones optional prompts by seven days.
            postponeUpdateCheck(getContext(), 7);
        }

        private static void postponeUpdateCheck(Context context, int days) {
            // Must equal the package name plus AppUpdateHelper's UPDATE_SUPPORT_PREF, or the
            // stored time is never seen.
            String keyName = context.getPackageName() + ".UPDATE_SUPPORT_PREF";
            Calendar calendar = Calendar.getInstance();
            // Adding to DAY_OF_MONTH rolls into the next month and keeps the current time of day,
            // so seven days from the 28th lands early in the following month.
            calendar.add(Calendar.DAY_OF_MONTH, days);
            // Stored as a Long in milliseconds because nowIsTheTime reads it with a Long default
            // and compares it with System.currentTimeMillis.
            Long deferredMillis = calendar.getTimeInMillis();
            Prefs.putPref(context, keyName, context.getString(R.string.pref_update_next_check_time), deferredMillis);
        }
    }

    /**
     * Its single button dismisses the dialog after opening the store, as AlertDialog buttons do by
     * default, and it cannot be cancelled otherwise.
     */
    static public class ForceUpdateDialogFragment extends UpdateDialogFragment {
        @Override
        protected Dialog createDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.dialog_update_required_title)
                    .setMessage(getString(R.string.dialog_update_required_message, getAppName(), getActionLabel()))
                    .setPositiveButton(getString(R.string.dialog_update_required_positive, getActionLabel()), this::onUpdateClicked);

            return builder.create();
        }

        private void onUpdateClicked(DialogInterface dialog, int which) {
            openStore(getStoreUrl());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Blocks back-button and outside-touch dismissal, so only the dialog's buttons close it.
        setCancelable(false);
        return createDialog();
    }

    protected abstract Dialog createDialog();

    protected String getAppName() {
        return getString(R.string.app_name_for_update);
    }

    protected String getActionLabel() {
        // A non-empty configured URL opens in a browser, an empty one goes to the app's store
        // page, matching the choice made in openStore.
        return !getStoreUrl().equals("")
                ? getString(R.string.dialog_update_open_browser)
                : getString(R.string.dialog_update_open_store);
    }

    protected String getStoreUrl() {
        return getString(R.string.dialog_update_store_url);
    }

    protected void openStore(String storeUrl) {
        // Uses the same emptiness test as getActionLabel, so the button label and the destination
        // always agree.
        String url = !storeUrl.isEmpty()
                ? storeUrl
                : getString(R.string.dialog_update_store_url_app, getContext().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
