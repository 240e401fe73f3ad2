/*
 * Runs library downloads as a foreground service with a progress notification. enqueue refuses
 * duplicate ids, sets the item's download state to false and starts the service with the row data,
 * and doWork(Intent) runs a DownloadRunnable directly on the calling thread. onCreate starts a
 * DownloadMainRunnable thread, and onDestroy stops it and waits until every download state has
 * been removed. The other overrides supply texts, icons and extras to ProgressForegroundService,
 * while updateNotification and updateProgress2 broadcast each change through DownloadMessenger and
 * keep DebugLog's per-item maps in step.
 */
package jp.co.ixnerex.cencplayerlib.offline.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import res.DimenIds;
import app.offline.DrawableIds;
import app.offline.StringIds;
import app.offline.ThemeIds;

import app.download.settings.DownloadSettings;

import app.parcel.DebugLog;
import app.parcel.DownloadHelper;
import app.parcel.DownloadMessenger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentUtils;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

public class DownloadService extends ProgressForegroundService {
    private static String TAG = "DownloadService";

    /**
     * Ids already enqueued, checked by enqueue to refuse duplicates and emptied in onDestroy;
     * CopyOnWriteArrayList lets several threads read it without locking.
     */
    public static List<Integer> pendingIds = new CopyOnWriteArrayList<>();

    public static boolean enqueue(Context context, DownloadRunnable.CursorData cursorData) {
        DebugLog.clearLog();

        // A duplicate returns false after a 500 ms pause instead of sending a second intent.
        if (pendingIds.contains(cursorData.id)) {
            OfflineUtils.logWarning(TAG, "duplicate entry for _id: " + cursorData.id);
            OfflineUtils.sleepQuietly(500);
            return false;
        }
        pendingIds.add(cursorData.id);
        // DownloadRunnable.waitUntilReady waits for this false state to turn true.
        DebugLog.downloadStates.put(cursorData.id, false);

        // info[0] becomes the notification title and info[1] the large icon path.
        String[] info = OfflineContentUtils.getContentInfo(context, cursorData.id, cursorData.location, cursorData.path);

        Intent serviceIntent = new Intent(context, DownloadService.class);
        serviceIntent.putExtra("extra_notification_id", cursorData.id);
        serviceIntent.putExtra("extra_content_title", info[0]);
        serviceIntent.putExtra("extra_large_icon_path", info[1]);
        serviceIntent.putExtra("extra_cursor_data", cursorData);
        // From Android 8.0 (API 26) a service started while the app may be in the background must
        // go through startForegroundService.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }

        return true;
    }

    /**
     * Does nothing while the service runs; otherwise it enqueues the lowest pending row, if any.
     */
    public static void startFromQueue(Context context) {
        if (DebugLog.serviceRunning) {
            // enough if service alive
            return;
        }
        DownloadRunnable.CursorData cursorData = DownloadRunnable.findNextPending(context);
        if (cursorData == null) {
            return;
        }
        enqueue(context, cursorData);
    }

    @Override
    protected String getChannelId() {
        return getString(StringIds.channelId);
    }

    @Override
    protected String getChannelName() {
        return getString(StringIds.channelName);
    }

    @Override
    protected int getNotificationColor() {
        return ContextCompat.getColor(getApplicationContext(), ThemeIds.themeId);
    }

    @Override
    protected Bundle getCompletionExtras() {
        Bundle extras = new Bundle();
        extras.putBoolean("extra_with_notification", true);
        extras.putBoolean("extra_downloaded", true);
        return extras;
    }

    @Override
    protected String getCompletedText() {
        return getString(StringIds.downloadCompleted);
    }

    @Override
    protected String getProgressText() {
        return getString(StringIds.downloadProgress);
    }

    @Override
    protected String getStartText() {
        return getString(StringIds.downloadStart);
    }

    @Override
    protected int getDefaultLargeIconRes() {
        return StringIds.defaultLargeIcon;
    }

    @Override
    protected int getLargeIconSize() {
        return getResources().getDimensionPixelSize(DimenIds.largeIconSize);
    }

    @Override
    protected int getSmallIconRes() {
        return DrawableIds.smallIcon;
    }

    @Override
    protected Bundle getStartExtras() {
        Bundle extras = new Bundle();
        extras.putBoolean("extra_with_notification", true);
        extras.putBoolean("extra_downloading", true);
        return extras;
    }

    @Override
    protected boolean shouldRemoveOnFinish(int notificationId) {
        // Returns true for canceled ids and removes the id from canceledIds, so each cancellation
        // is acted on once.
        boolean result = DebugLog.canceledIds.contains(notificationId);
        if (result) {
            DebugLog.canceledIds.remove((Integer) notificationId);
        }

        return result;
    }

    /**
     * Static so that a new service instance sees the previous instance's thread; onDestroy sets it
     * back to null.
     */
    private static Thread workerThread = null;

    @Override
    public void onCreate() {
        // Blocks, checking every 10 ms, until a previous instance's onDestroy has joined its
        // thread and cleared this field.
        while (null != workerThread) {
            OfflineUtils.sleepQuietly(10);
        }
        OfflineUtils.logInfo(TAG, "SERVICE_START: " + Thread.currentThread().getId());

        DebugLog.serviceRunning = true;
        // Starts paused when the stored download settings say stop.
        DebugLog.paused = DownloadSettings.openReader(getApplicationContext()).isStop();
        DebugLog.mainLoopRunning = true;
        workerThread = new Thread(new DownloadMainRunnable(this));
        workerThread.start();
    }

    @Override
    public void onDestroy() {
        // These flags let the main loop and running downloads stop before the join.
        DebugLog.serviceRunning = false;
        DebugLog.paused = true;
        DebugLog.mainLoopRunning = false;
        try {
            workerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        workerThread = null;
        // Each DownloadRunnable removes its entry in shouldRetry when it ends, so this waits in
        // 500 ms steps until all of them have returned.
        while (!DebugLog.downloadStates.isEmpty()) {
            OfflineUtils.logInfo(TAG, TAG + "#onDestroy: wait for download(s) remaining count: " + DebugLog.downloadStates.size());
            OfflineUtils.sleepQuietly(500);
        }
        pendingIds.clear();
        OfflineUtils.logInfo(TAG, "SERVICE_STOPPED: " + Thread.currentThread().getId());
    }

    @Override
    protected void doWork(Intent intent) {
        // The cursor data put in by enqueue is read back here.
        DownloadRunnable.CursorData cursorData = (DownloadRunnable.CursorData) intent.getSerializableExtra("extra_cursor_data");
        DownloadRunnable runnable = new DownloadRunnable(this, cursorData);
        runnable.run();
    }

    protected void updateNotification(int notificationId, String message) {
        // The message key is always broadcast first. done and canceled clear the id's cached
        // status, playback, progress and size, then return without changing the notification.
        // Other keys store a status text and show it, with text2 taking precedence for the body; a
        // key without a case, such as message_download_allow_playback, stores and shows an empty
        // text.
        DownloadMessenger.getInstance().sendIntValue(getApplicationContext(), message, notificationId);

        String text = "";
        String text2 = null;
        switch (message) {
            case "message_download_pending":
                text = getString(StringIds.downloadPending);
                break;

            case "message_download_checking_license":
                text = getString(StringIds.checkingLicense);
                break;

            case "message_download_no_wifi":
                text = getString(StringIds.noWifiTitle);
                text2 = getString(StringIds.noWifiText);
                break;

            case "message_download_no_network":
                text = getString(StringIds.noNetwork);
                break;

            case "message_download_done":
                // done also removes the id from canceledIds, then shares the cleanup used for
                // canceled.
                DebugLog.canceledIds.remove((Integer) notificationId);
                // fall through
            case "message_download_canceled":
                DebugLog.statusText.remove(notificationId);
                DebugLog.playbackAllowed.remove(notificationId);
                DebugLog.progressMap.remove(notificationId);
                DebugLog.sizeInfo.remove(notificationId);
                // no text
                return;

            case "message_download_retry_waiting":
                text = getString(StringIds.retryWaiting);
                break;

            default:
                break;
        }

        DebugLog.statusText.put(notificationId, text);
        updateProgressText(notificationId, 0, 0, (null != text2) ? text2 : text);
    }

    protected void updateProgress2(int notificationId, long downloadedSize, long totalSize) {
        // Broadcasts the byte counts, sets the status text to the progress label, caches the sizes
        // and updates the notification through the base class.
        DownloadMessenger.getInstance().sendDownloadProgress(getApplicationContext(), notificationId, downloadedSize, totalSize);
        DebugLog.statusText.put(notificationId, getProgressText());
        DebugLog.sizeInfo.put(notificationId, Pair.create(downloadedSize, totalSize));
        updateProgress(notificationId, downloadedSize, totalSize);
    }
}
