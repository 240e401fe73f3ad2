/*
 * Supervises the download queue in a polling loop that runs while DebugLog.mainLoopRunning is set:
 * listeners are registered first, the loop runs, and the listeners are removed after it. On each
 * pass with DebugLog initialized, it enqueues pending items not yet tracked in
 * DebugLog.downloadStates, broadcasts the number of library rows in status 1 or 2, and then either
 * pauses with a notification (stop requested, no network, or Wi-Fi required) or marks up to the
 * configured thread count of downloads as allowed. All state is shared through static DebugLog
 * fields; preference and connectivity events set settingsChanged and stopRequested, and
 * notifyPending reacts to them by waiting for active rows to drain.
 */
package jp.co.ixnerex.cencplayerlib.offline.service;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import app.offline.StyleIds;

import app.parcel.ActionReceiver;
import app.parcel.DatabaseProvider;
import app.parcel.DebugLog;
import app.parcel.DownloadHelper;
import app.parcel.DownloadMessenger;

import app.download.settings.DownloadSettings;
import app.download.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Map;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

public class DownloadMainRunnable implements Runnable, SharedPreferences.OnSharedPreferenceChangeListener, ActionReceiver.Listener {
    private static final String TAG = "DownloadMainRunnable";
    private final DownloadService service;
    private final Context context;
    /**
     * Only decides whether error texts added to DebugLog.errorMessages get the TAG caption prefix.
     */
    private final boolean loggingEnabled;
    private final int progressStep;
    private final SQLiteDatabase database;
    /**
     * Kept so unregisterListeners removes the same receiver; null until registerListeners runs.
     */
    private ActionReceiver connectivityReceiver = null;

    public DownloadMainRunnable(DownloadService service) {
        this.service = service;
        context = service.getApplicationContext();
        loggingEnabled = OfflineUtils.isDeviceRestricted(context);
        progressStep = context.getResources().getInteger(StyleIds.progressStep);
        database = DatabaseProvider.getInstance(context).getDatabase();
    }

    /**
     * Checks run in order: not initialized, stop requested, no network, then mobile data not
     * allowed while not on Wi-Fi; paused is cleared only when none of them applies.
     */
    private boolean shouldWait() {
        if (!DebugLog.initialized)
            return true;
        if (DebugLog.stopRequested) {
            notifyPending();
            return true;
        }
        OfflineUtils.NetworkType networkType = OfflineUtils.getNetworkType(context);
        if (OfflineUtils.NetworkType.OFF == networkType) {
            notifyNoNetwork();
            return true;
        }
         else if (!DownloadHelper.isMobileDataAllowed(context) && OfflineUtils.NetworkType.WIFI != networkType) {
            notifyNoWifi();
            return true;
        }
         else {
            DebugLog.paused = false;
        }
        return false;
    }

    private void startPendingDownloads() {
        ArrayList<DownloadRunnable.CursorData> items = DownloadRunnable.queryPendingItems(context);
        for (DownloadRunnable.CursorData item : items) {
            // Items already present in downloadStates are skipped, so repeated passes do not
            // enqueue the same item twice.
            if (null == DebugLog.downloadStates.get(item.id)) {
                boolean started = DownloadService.enqueue(context, item);
                if (started) {
                    // wait until the download service has registered the item
                    for (;;) {
                        OfflineUtils.sleepQuietly(100);
                        if (null != DebugLog.downloadStates.get(Integer.valueOf(item.id)))
                            break;
                    }
                }
            }
        }
    }

    private void runLoop() {
        while (DebugLog.mainLoopRunning) {
            try {
                if (DebugLog.initialized) {
                    startPendingDownloads();
                    updateDownloadCount();
                    // continue skips this pass's 500 ms sleep, but each notify method sleeps 500
                    // ms itself.
                    if (shouldWait())
                        continue;
                    enableDownloads();
                }
                OfflineUtils.sleepQuietly(500);
            } catch (Exception e) {
                e.printStackTrace();
                String caption = loggingEnabled ? TAG + "#run:" + "2\n" : "";
                String text = caption + e.getLocalizedMessage();
                DebugLog.errorMessages.add(text);
                // Only the two-minute drain timeout thrown by waitForDownloadsToStop is rethrown,
                // which ends run; every other exception is recorded and the loop goes on. Example
                // text: "DownloadMainRunnable#run:2\n" followed by the message.
                if (e instanceof IllegalStateException && e.getMessage().equals("error_out_of_control"))
                    throw new IllegalStateException(e);
            }
        }
    }

    private void notifyNoNetwork() {
        // Unlike the no-Wi-Fi and pending cases, a missing network clears paused instead of
        // setting it; each asset in statusText is notified 100 ms apart.
        DebugLog.paused = false;
        for (Map.Entry<Integer, String> entry : DebugLog.statusText.entrySet()) {
            int assetId = entry.getKey();
            service.updateNotification(assetId, "message_download_no_network");
            OfflineUtils.sleepQuietly(100);
        }
        OfflineUtils.sleepQuietly(500);
    }

    private void notifyNoWifi() {
        DebugLog.paused = true;
        for (Map.Entry<Integer, String> entry : DebugLog.statusText.entrySet()) {
            int assetId = entry.getKey();
            service.updateNotification(assetId, "message_download_no_wifi");
            OfflineUtils.sleepQuietly(100);
        }
        OfflineUtils.sleepQuietly(500);
    }

    private void updateDownloadCount() {
        Cursor cursor = database.rawQuery("select _id from library where status in(1,2);", new String[0]);
        int count = cursor.getCount();
        cursor.close();
        DownloadMessenger.getInstance().sendDownloadCount(context, count);
    }

    private void notifyPending() {
        DebugLog.paused = true;
        for (Map.Entry<Integer, String> entry : DebugLog.statusText.entrySet()) {
            int assetId = entry.getKey();
            service.updateNotification(assetId, "message_download_pending");
            OfflineUtils.sleepQuietly(100);
            // Refreshes each asset's playback flag; assets whose total size is 0 keep their
            // previous progress and size entries.
            DownloadHelper.DownloadStatus status = DownloadHelper.loadDownloadStatus(context, assetId);
            DebugLog.playbackAllowed.put(Integer.valueOf(assetId), status.allowPlayback);
            if (0 == status.totalSize)
                continue;
            int threshold = OfflineUtils.percentStep(status.downloadedSize, status.totalSize, progressStep);
            DebugLog.progressMap.put(Integer.valueOf(assetId), (double) threshold);
            DebugLog.sizeInfo.put(Integer.valueOf(assetId), Pair.create(status.downloadedSize, status.totalSize));
        }
        waitForDownloadsToStop();
        OfflineUtils.sleepQuietly(500);
    }

    private void unregisterListeners() {
        // Mode 0 is MODE_PRIVATE; the same preferences name as in registerListeners is needed so
        // the listener is actually removed.
        SharedPreferences prefs = context.getSharedPreferences(DownloadSettings.getPrefsName(), 0);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        context.unregisterReceiver(connectivityReceiver);
    }

    private void registerListeners() {
        SharedPreferences prefs = context.getSharedPreferences(DownloadSettings.getPrefsName(), 0);
        prefs.registerOnSharedPreferenceChangeListener(this);
        // ActionReceiver is given this runnable as its listener, and onEvent is its callback for
        // connectivity changes.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        connectivityReceiver = new ActionReceiver(this);
        context.registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Enables the first count entries in the map's iteration order, counting entries that are
     * already true. With count 2 and states {a:false, b:true, c:false}, a is set true, b is
     * counted, and c stays false; a count of 0 or less never matches n, so every entry is enabled.
     */
    private void enableDownloads() {
        int count = DownloadHelper.getThreadCount(context);
        int n = 0;
        for (Map.Entry<Integer, Boolean> entry : DebugLog.downloadStates.entrySet()) {
            if (!entry.getValue())
                DebugLog.downloadStates.replace(entry.getKey(), true);
            ++n;
            if (count == n)
                break;
        }
    }

    private void waitForDownloadsToStop() {
        // Acts only after a settings or connectivity change. It polls every 100 ms until no rows
        // are in status 2, and throws after more than 120000 ms. Afterwards it restores
        // stopRequested from the stored STOP setting, which the change handlers had forced to
        // true, and clears the flag.
        if (DebugLog.settingsChanged) {
            // nanoTime gives elapsed milliseconds that are unaffected by changes to the wall
            // clock.
            long start = System.nanoTime() / 1000000L;
            int count;
            do {
                OfflineUtils.sleepQuietly(100L);
                Cursor cursor = database.rawQuery("select _id from library where status=2;", new String[0]);
                count = cursor.getCount();
                cursor.close();

                final long LIMIT = 2 * 60 * 1000;
                long delta = System.nanoTime() / 1000000L - start;
                if (LIMIT < delta)
                    throw new IllegalStateException("error_out_of_control");
                OfflineUtils.logInfo(TAG, "waitForNotDownloading: remaining count:" + count + " delta: " + delta);

            } while (count > 0);
            OfflineUtils.sleepQuietly(500);
            DebugLog.stopRequested = DownloadSettings.openReader(context).isStop();
            DebugLog.settingsChanged = false;
        }
    }

    @Override
    public void onEvent() {
        // A connectivity change is treated like a settings change: downloads are stopped and
        // drained before they are enabled again.
        DebugLog.settingsChanged = true;
        DebugLog.stopRequested = true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // A STOP change only mirrors the stored value; a SIMUL_DL or NET_3G change forces a stop
        // so that running downloads drain in notifyPending before downloads are enabled again.
        if (key.equals(SettingsStore.Setting.STOP.getKey())) {
            DebugLog.stopRequested = DownloadSettings.openReader(context).isStop();
        } else if (key.equals(SettingsStore.Setting.SIMUL_DL.getKey()) || key.equals(SettingsStore.Setting.NET_3G.getKey())) {
            DebugLog.settingsChanged = true;
            DebugLog.stopRequested = true;
        }
    }

    @Override
    public void run() {
            String info = "THREAD_START: " + Thread.currentThread().getId();
            OfflineUtils.logInfo(TAG, info);
            // Registration has to come before the loop and removal after it, because the loop
            // relies on the callbacks to set the shared flags.
            registerListeners();
            runLoop();
            unregisterListeners();
            OfflineUtils.logInfo(TAG, "THREAD_END: " + Thread.currentThread().getId());
    }
}
