/*
 * Shows one confirmation dialog at a time for download rows named by the data URIs of incoming
 * intents. onNewIntent stores the latest intent, and onResume moves it into a FIFO queue before
 * calling advanceQueue. advanceQueue builds dialogs from queued intents until one succeeds, and
 * finishes the activity once nothing is left. An intent with the "isWifiRequired" extra gets the
 * Wi-Fi dialog, whose negative button deletes the row. Any other intent gets the size-limit
 * dialog, whose positive button sets the bypass flag. Every button press or cancel moves on to the
 * next intent.
 */
package jp.co.ixnerex.toaster.download.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Formatter;

import app.resources.ResIds;
import values.ValuesBuilder;
import cursor.CursorRow;
import download.DownloadContract;

import java.util.LinkedList;
import java.util.Queue;

/*
 * This activity provides a UI to prompt users for various confirmations while we
 * are downloading a file
 */
public class SizeLimitActivity extends Activity {

    /**
     * Intents whose row can't be queried or read are dropped here without showing any dialog.
     */
    private final Queue<Intent> pendingIntents = new LinkedList<Intent>();
    /**
     * Kept across advanceQueue(false), so a resume doesn't replace a dialog that is already up.
     */
    private Dialog currentDialog;

    /**
     * Returns null when the query gives no cursor or no row. The dialog text is read from the row
     * before the finally block closes the cursor.
     */
    private Dialog createDialog(Intent intent) {
        final DownloadRequest downloadRequest = new DownloadRequest(intent);
        final Cursor cursor = downloadRequest.queryDownload(this);
        if (cursor == null) {
            return null;
        }
        final DownloadRow downloadRow = new DownloadRow(cursor);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            final Dialog dialog;
            dialog = createWifiDialog(downloadRequest, downloadRow);
            if (dialog != null) {
                return dialog;
            }
            return new SizeLimitDialog(downloadRequest).buildDialog(this, downloadRow);
        } finally {
            cursor.close();
        }
    }

    private Context getActivityContext() {
        return this;
    }

    private static class DownloadRequest {
        private final Intent intent;

        DownloadRequest(Intent intent) {
            this.intent = intent;
        }

        Uri getUri() {
            return intent.getData();
        }

        boolean isWifiRequired() {
            // A missing key in a present extras Bundle reads as false.
            return intent.getExtras().getBoolean("isWifiRequired");
        }

        Cursor queryDownload(Context context) {
            return context.getContentResolver().query(getUri(), null, null, null, null);
        }

        /**
         * Returns the number of updated rows, which the caller ignores.
         */
        int updateDownload(Context context, ValuesBuilder values) {
            return context.getContentResolver().update(getUri(), values.build(), null, null);
        }
    }

    private class DownloadRow extends CursorRow {
        DownloadRow(Cursor cursor) {
            super(cursor);
        }

        long getTotalSize() {
            return readLong(DownloadContract.Column.TOTAL_SIZE_BYTES);
        }

        String getFormattedSize() {
            return Formatter.formatFileSize(getActivityContext(), getTotalSize());
        }
    }

    private Dialog createWifiDialog(DownloadRequest request, DownloadRow downloadRow) {
        if (!request.isWifiRequired())
            return null;
        return new WifiRequiredDialog(request).buildDialog(this, downloadRow);
    }

    private void showNextDialog() {
        advanceQueue(true);
    }

    /**
     * For example, with two queued intents where the first row is gone, the first is polled and
     * dropped, and the second becomes the dialog. If both fail, the activity finishes.
     */
    private void advanceQueue(boolean dismissCurrent) {
        if (dismissCurrent) {
            currentDialog = null;
        }
        while (currentDialog == null && !pendingIntents.isEmpty()) {
            currentDialog = createDialog(pendingIntents.poll());
        }
        // buildDialog has already called show(), so this check avoids showing the same dialog
        // twice.
        if (currentDialog != null && !currentDialog.isShowing()) {
            currentDialog.show();
        }
        if (currentDialog == null && pendingIntents.isEmpty()) {
            finish();
        }
    }

    private abstract class BaseDialog
                implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
        private final DownloadRequest request;

        BaseDialog(final DownloadRequest request) {
            this.request = request;
        }

        DownloadRequest getRequest() {
            return request;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Back or outside-touch cancellation moves on without changing or deleting the row.
            showNextDialog();
        }
    }

    private class SizeLimitDialog extends BaseDialog {
        
        SizeLimitDialog(DownloadRequest request) {
            super(request);
        }

        Dialog buildDialog(final Context context, final DownloadRow downloadRow) {
            final String downloadSpeed = downloadRow.getFormattedSize();
            final String networkSpeedType = getString(ResIds.queueForWifiLabel);
            // The message gets two format arguments: the formatted total size and the Wi-Fi queue
            // label.
            final String message = getString(ResIds.sizeLimitMessage,
                    downloadSpeed, networkSpeedType);
            return new AlertDialog.Builder(context)
                        .setTitle(ResIds.sizeLimitTitle)
                        .setMessage(message)
                        .setPositiveButton(ResIds.startNowLabel, this)
                        .setNegativeButton(ResIds.queueForWifiLabel, this)
                        .setOnCancelListener(this)
                        .show();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Start now sets the bypass flag on the row. The queue button leaves the row
                // unchanged.
                getRequest().updateDownload(getActivityContext(),
                        new ValuesBuilder().put(
                                DownloadsContract.LoadsTable.LoadsColumn.BYPASS_RECOMMENDED_SIZE_LIMIT,
                                Boolean.TRUE));
            }
            showNextDialog();
        }
    }

    private class WifiRequiredDialog extends BaseDialog {

        WifiRequiredDialog(final DownloadRequest request) {
            super(request);
        }

        Dialog buildDialog(final Context context, final DownloadRow downloadRow) {
            final String downloadSpeed = downloadRow.getFormattedSize();
            final String networkSpeedType = getString(ResIds.queueForWifiLabel);
            final String message = getString(ResIds.wifiRequiredMessage,
                    downloadSpeed, networkSpeedType);
            return new AlertDialog.Builder(context)
                        .setTitle(ResIds.wifiRequiredTitle)
                        .setMessage(message)
                        .setPositiveButton(ResIds.queueForWifiLabel, this)
                        .setNegativeButton(ResIds.cancelDownloadLabel, this)
                        .setOnCancelListener(this)
                        .show();
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                // Cancel download deletes the row through its URI. The queue button leaves the row
                // unchanged.
                getContentResolver().delete(getRequest().getUri(), null, null);
            }
            showNextDialog();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so the onResume that follows queues it.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null) {
            pendingIntents.add(getIntent());
            // Clearing it stops a later resume, such as after returning from another screen, from
            // queuing the same intent again.
            setIntent(null);
        }
        // Passing false keeps any dialog that is already showing.
        advanceQueue(false);
    }

}
