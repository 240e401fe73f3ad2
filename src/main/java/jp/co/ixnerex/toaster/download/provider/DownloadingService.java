/*
 * Keeps an in-memory map of download records in step with the rows of the downloads table, using
 * one background worker thread that is started on demand. Start commands, table changes and
 * preference changes all go through requestRun, which raises a rerun flag and starts a worker only
 * if none exists. The worker trims old finished rows once, then repeats syncDownloads and
 * finishCycle until a pass ends with no rerun pending. syncDownloads builds a DownloadPlan from
 * every row, cancels records whose rows are gone, and hands the ready downloads to the scheduler.
 * finishCycle then arms an alarm for the nearest positive start delay and stops the service when
 * nothing is ready, running or awaiting a completion notice.
 */
package jp.co.ixnerex.toaster.download.provider;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import app.util.StringArrays;
import download.DownloadContract;
import download.DownloadSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DownloadingService extends Service {
    /**
     * Each sync pass gives this the run mode and the sorted ready list, and each new DownloadInfo
     * is built with it.
     */
    private final DownloadScheduler notifier = new DownloadScheduler();
    /**
     * A single instance listens to both the downloads table and the shared preferences, and either
     * kind of change asks for a new pass.
     */
    private final SettingsObserver observer = new SettingsObserver();

    /**
     * Cleared with cancelAll at creation, then given per-id cancels and the full record set on
     * each sync.
     */
    private DownloadNotifier database;
    private DownloadSettings.SettingsReader settings;
    /**
     * Keyed by download id and replaced as a whole at the end of each pass. loadDownloads looks
     * rows up here, so an existing record is refreshed instead of recreated.
     */
    private Map<Long, DownloadInfo> downloads = new HashMap<Long, DownloadInfo>();
    /**
     * Guarded by this object's monitor through requestRun and finishCycle. requestRun sets it
     * before starting a worker, so a fresh worker always makes at least two passes.
     */
    private boolean rerunRequested;
    /**
     * Non-null while a worker owns the loop, which keeps the worker count at one or zero. Only
     * finishCycle clears it, just before that thread returns.
     */
    private Thread worker;

    private static String TAG = "DownloadingService";

    public DownloadingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is start-only, so any bind attempt throws.
        throw new UnsupportedOperationException("Cannot bind to Download Manager Service");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the observers are registered, so any pass they trigger can read the
        // settings.
        settings = DownloadSettings.getSettingsReader(this);
        DownloadSettings.getPreferences(this).registerOnSharedPreferenceChangeListener(observer);
        getContentResolver().registerContentObserver(
                DownloadsContract.LoadsTable.CONTENT_URI, true, observer);
        database = new DownloadNotifier(this);
        // Clears every notification through the notifier, so the first sync posts them again from
        // nothing.
        database.cancelAll();
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        DownloadSettings.getPreferences(this).unregisterOnSharedPreferenceChangeListener(observer);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to restart the service if its process is killed.
        requestRun();
        return START_STICKY;
    }
    
    private class ServiceWorker extends Thread {

        ServiceWorker() {
            super("Downloading Service");
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // Runs once per worker thread, before its first sync.
            trimDatabase(getContentResolver());
            do {
                final Schedule schedule = syncDownloads();
                // When no rerun is pending, finishCycle has already cleared the worker and this
                // thread ends.
                if (!finishCycle(schedule)) {
                    return;
                }
                try {
                    // A 20 ms gap between back-to-back passes. An interrupt only ends the gap
                    // early.
                    Thread.sleep(20);
                } catch (InterruptedException ex) {
                }
            } while (true);
        }
    }

    /**
     * Shares a lock with requestRun, so a request that arrives during a pass is either seen here
     * as the flag or, once worker is null, starts a new thread. No request is lost.
     */
    private synchronized boolean finishCycle(final Schedule schedule) {
        if (rerunRequested) {
            rerunRequested = false;
            return true;
        }
        worker = null;
        // The alarm is armed even when the service stops, so delayed downloads still get a later
        // wakeup.
        scheduleWakeup(schedule.nextDelay());
        if (!schedule.hasPendingWork()) {
            stopSelf();
        }
        return false;
    }

    private void scheduleWakeup(final Long delay) {
        // null means the plan saw no positive delay.
        if (delay == null || delay < 0 || Long.MAX_VALUE <= delay) {
            return;
        }
        final AlarmManager alarmManager = getAlarmManager();
        if (alarmManager == null) {
            Log.e(TAG, "couldn't get alarm manager");
            return;
        }
        final Intent intent = DownloadingReceiver.DownloadIntent.DOWNLOAD_WAKEUP.createIntent(this);
        // FLAG_IMMUTABLE is required when targeting API 31 or newer.
        final PendingIntent pending = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT
                | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0));
        // Wall-clock time that wakes the device. For example, a delay of 60000 fires about one
        // minute from now.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pending);
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Rows with any status bit in terminalMask, oldest modification first. With 230 such rows, the 30
     * oldest are deleted.
     */
    private static void trimDatabase(final ContentResolver contentResolver) {
        // Matches rows whose STATUS shares at least one bit with the terminal mask.
        final String selection = String.format("0 != (%s & %s)",
                DownloadContract.Column.STATUS, Integer.valueOf(DownloadContract.Status.terminalMask));
        Cursor cursor = contentResolver.query(DownloadsContract.LoadsTable.CONTENT_URI,
                StringArrays.objectsToStrings(new Object[] { DownloadContract.Column.ID }),
                selection,
                null, DownloadContract.Column.LAST_MODIFIED_TIMESTAMP.toString());
        if (cursor == null) {
            Log.e(TAG, "null cursor in trimDatabase");
            return;
        }
        try {
            if (! cursor.moveToFirst()) {
                return;
            }
            final int idColumn = cursor.getColumnIndexOrThrow(
                    DownloadContract.Column.ID.toString());
            // keep at most 200 matching entries, deleting the oldest first
            for (int count = cursor.getCount(); 200 < count; count--) {
                // The cursor is ordered by LAST_MODIFIED_TIMESTAMP with no direction, which SQL
                // sorts ascending, so the oldest rows are deleted first. With 203 matching rows
                // the loop runs at counts 203, 202 and 201, deleting three rows.
                contentResolver.delete(ContentUris.withAppendedId(
                        DownloadsContract.LoadsTable.CONTENT_URI, cursor.getLong(idColumn)),
                        null, null);
                // Stops early if the cursor runs out before the count falls to 200.
                if (!cursor.moveToNext()) {
                    return;
                }
            }
        } finally {
            cursor.close();
        }
    }

    private Schedule syncDownloads() {
        final DownloadPlan downloadPlan = new DownloadPlan();
        final Map<Long, DownloadInfo> newDownloads = loadDownloads(downloadPlan);
        if (newDownloads == null) {
            // On a null cursor the plan is empty: hasPendingWork is false and nextDelay is null,
            // so finishCycle stops the service without an alarm.
            return downloadPlan;
        }

        for (DownloadInfo info : downloads.values()) {
            // A record whose row has disappeared is cancelled and its notification is removed.
            if (!newDownloads.containsKey(info.getDownloadId())) {
                info.cancelIfRunning();
                database.cancel(info.getDownloadId());
            }
        }

        int mode;
        // Stop takes precedence over simultaneous downloading.
        if (settings.isStop()) {
            // Only the values 0, 1 and 3 reach scheduleDownloads.
            mode = 0;
        } else {
            if (settings.isSimultaneous()) {
                mode = 3;
            } else {
                mode = 1;
            }
        }
        // The list holds only rows that were collected with a zero delay or while running.
        notifier.scheduleDownloads(mode, downloadPlan.sortedDownloads());

        // Replaced before the notification update, so the next loadDownloads reuses these same
        // objects.
        downloads = newDownloads;
        database.updateNotifications(newDownloads.values());

        for (DownloadInfo info : newDownloads.values()) {
            // Runs after updateNotifications. A record whose deleteDownload returns true has its
            // notification cancelled again.
            if (!info.deleteDownload()) {
                continue;
            }
            database.cancel(info.getDownloadId());
        }

        return downloadPlan;
    }

    /**
     * Returns null only when the query gives no cursor. Otherwise it returns every row, and feeds
     * each one to the plan as a side effect.
     */
    private Map<Long, DownloadInfo> loadDownloads(DownloadPlan downloadPlan) {
        final Cursor cursor = getContentResolver().query(DownloadsContract.LoadsTable.CONTENT_URI,
                null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            final Map<Long, DownloadInfo> newDownloads = new HashMap<Long, DownloadInfo>();
            final int index = cursor.getColumnIndexOrThrow(DownloadContract.Column.ID.toString());
            // An empty table yields an empty map, which makes syncDownloads cancel every
            // previously known record.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                DownloadInfo info = downloads.get(cursor.getLong(index));
                if (info != null) {
                    info.refresh(cursor);
                } else {
                    info = new DownloadInfo(this, settings, notifier, cursor);
                }
                newDownloads.put(info.getDownloadId(), info);
                downloadPlan.collect(info);
            }
            return newDownloads;
        } finally {
            cursor.close();
        }
    }

    private synchronized void requestRun() {
        // Set even when a worker is already running, so that worker's loop makes another pass.
        rerunRequested = true;
        if (worker != null) {
            return;
        }
        worker = new ServiceWorker();
        worker.start();
    }

    private static interface Schedule {

        boolean hasPendingWork();

        Long nextDelay();
    }

    private static class DownloadPlan implements Schedule {
        boolean immediate = false;
        /**
         * Holds the smallest positive delay seen. Long.MAX_VALUE means none was seen.
         */
        long minDelay = Long.MAX_VALUE;
        final ArrayList<DownloadInfo> downloads = new ArrayList<DownloadInfo>();

        @Override
        public boolean hasPendingWork() {
            return immediate;
        }

        @Override
        public Long nextDelay() {
            // For example, delays of 5000 and 2000 give 2000. With no positive delay the result is
            // null.
            return Long.MAX_VALUE <= minDelay ? null : minDelay;
        }

        public Schedule considerDelay(long delay) {
            // A zero delay means ready now, so it marks immediate work rather than an alarm.
            // Negative delays are ignored.
            if (delay == 0) {
                immediate = true;
            } else if (0 < delay && delay < minDelay) {
                minDelay = delay;
            }
            return this;
        }

        public Schedule considerActive(boolean active) {
            immediate |= active;
            return this;
        }

        Schedule collect(DownloadInfo info) {
            final long delay = info.getStartDelay();
            if (delay == 0 || info.isRunning()) {
                downloads.add(info);
            }
            // Downloads while stop is set and negative delays never arm the alarm.
            if (0 <= delay && !info.getNetworkSettings().isStop()) {
                considerDelay(delay);
            }
            // A running download, or one still due to notify on completion, keeps the service
            // alive.
            return considerActive(info.isRunning() || info.shouldNotifyOnCompletion());
        }

        ArrayList<DownloadInfo> sortedDownloads() {
            // Sorts the collected list in place and returns that same list.
            Collections.sort(downloads, DownloadInfo.DownloadOrder.BY_PROGRESS);
            return downloads;
        }
    }

    private class SettingsObserver extends ContentObserver
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        SettingsObserver() {
            // The service is constructed on the main thread, so this Handler delivers
            // content-change callbacks on the main looper.
            super(new Handler());
        }

        @Override
        public void onChange(boolean unused) {
            requestRun();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
            requestRun();
        }
    }
}
