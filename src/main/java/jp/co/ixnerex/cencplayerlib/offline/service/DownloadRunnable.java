/*
 * Downloads one offline library item on a worker thread and records its state in SQLite. run()
 * polls until DebugLog.initialized is set, registers a progress listener, runs the base Runner,
 * and repeats while the item has been set back to waiting. doWork loads the manifest from the
 * item's offline directory and checks the download list in a cache work directory against the
 * row's total size. It then fetches missing files in percent steps, validates the manifest, checks
 * the license for MPD streams and records completion. Progress, pause and cancel state is shared
 * through DebugLog's static maps and flags, which DownloadService also reads and writes.
 */
package jp.co.ixnerex.cencplayerlib.offline.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import app.offline.StyleIds;

import app.parcel.DatabaseProvider;
import app.parcel.DebugLog;
import app.parcel.DownloadHelper;
import app.parcel.LicenseUtils;
import app.parcel.ParcelManifest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentUtils;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

public class DownloadRunnable extends Runner {
    private final DownloadService service;
    private ParcelManifest manifest;
    private final SQLiteDatabase database;
    private final Context context;
    /**
     * Only decides whether a caught exception's message is prefixed with the class tag before it
     * is added to DebugLog.errorMessages.
     */
    private final boolean cencEnabled;
    /**
     * Width in percent of each pass in downloadSegments; every pass raises the per-file target by
     * this amount.
     */
    private final int progressStep;
    /**
     * Percent below which reportProgress ignores progress; the constructor turns any value outside
     * 1 to 100 into 100, so playback is then allowed only when a pass reaches 100.
     */
    private int progressThreshold;
    private final int libraryId;
    private final String universalName;
    private final String revision;
    private final String path;
    private final int location;
    /**
     * Expected byte total from the library row; verifyAndDownload fails the item unless the
     * download list sums to exactly this value.
     */
    private final long totalSize;
    /**
     * Bytes present so far, set by onProgress during a transfer and by re-summing file sizes after
     * each pass; markPending stores it only when non-zero.
     */
    private long downloadedSize;
    /**
     * Stays OTHER until loadManifest resolves it; only MPD leads checkLicenseOnce into
     * verifyLicense.
     */
    private OfflineUtils.ManifestType streamType = OfflineUtils.ManifestType.OTHER;
    private final DownloadHelper downloader;

    public DownloadRunnable(DownloadService service, CursorData cursorData) {
        super();
        this.service = service;
        this.context = service.getApplicationContext();
        this.cencEnabled = OfflineUtils.isDeviceRestricted(this.context);
        this.progressStep = this.context.getResources().getInteger(StyleIds.progressStep);
        this.progressThreshold = this.context.getResources().getInteger(StyleIds.playbackThreshold);
        // Example: a resource value of 0 or 150 becomes 100, while 30 stays 30.
        if (this.progressThreshold < 1 || 100 < this.progressThreshold) {
            this.progressThreshold = 100;
        }
        this.libraryId = cursorData.id;
        this.universalName = cursorData.universalName;
        this.revision = cursorData.revision;
        this.path = cursorData.path;
        this.location = cursorData.location;
        this.totalSize = cursorData.totalSize;
        this.downloadedSize = 0L;
        this.downloader = new DownloadHelper();
        // Kept in a field so that bindListener adds and unbindListener removes the very same
        // instance.
        this.progressListener = (id, downloadedSize, totalSize) -> onProgress(id, downloadedSize, totalSize);

        this.database = DatabaseProvider.getInstance(this.context).getDatabase();
    }

    private final DownloadHelper.ProgressListener progressListener;

    private void unbindListener() {
        this.downloader.removeListener(this.progressListener);
    }

    private void bindListener() {
        // Blocks until the item may start or is canceled, so progress callbacks are accepted only
        // after that point.
        waitUntilReady();
        this.downloader.addListener(this.progressListener);
    }

    private boolean isManifestValid() {
        // A false result from markStable fails the item without the network check.
        boolean ok = this.manifest.markStable();
        if (!ok) {
            markFailed(false);
            return false;
        }
        return true;
    }

    /**
     * Polls every 100 ms until the item is canceled or its downloadStates entry becomes true; a
     * missing or false entry keeps it waiting. Only the true case writes status 2 to the row, and
     * cancellation returns without touching the database.
     */
    private void waitUntilReady() {
        while (true) {
            if (DebugLog.canceledIds.contains(this.libraryId)) {
                return;
            }
            OfflineUtils.sleepQuietly(100);

            Boolean state = DebugLog.downloadStates.get(this.libraryId);
            if (state == null || !state) {
                continue;
            }

            database.execSQL("update library set status=2 where _id=?;", new String[] {
                    String.valueOf(this.libraryId)
            });
            break;
        }
    }

    /**
     * Publishes the finished pass's percent to progressMap, and on the first report at or above
     * progressThreshold marks playback as allowed in memory, in the notification and in the row.
     * Later reports only update progressMap.
     */
    private void reportProgress(int progress) {
        if (progress < this.progressThreshold) {
            // ignore some of the initial progress information
            return;
        }
        DebugLog.progressMap.put(this.libraryId, (double) progress);
        Boolean allowed = DebugLog.playbackAllowed.get(this.libraryId);
        if (allowed == null || !allowed) {
            DebugLog.playbackAllowed.put(this.libraryId, true);
            service.updateNotification(this.libraryId, "message_download_allow_playback");
            database.execSQL("update library set allow_playback=1 where _id=?;", new String[] {
                    String.valueOf(this.libraryId)
            });
        }
    }

    /**
     * Fetches files in steps: each outer pass picks a target percent and brings every file in
     * expectedSizes up to that percent of its own size. It then re-reads sizes from disk, reports
     * the target and either finishes when all bytes are present or moves the target one step
     * further. Returns true only when downloadedSize reaches totalSize, and false after marking
     * the item failed or pending, or on cancel.
     */
    private boolean downloadSegments(String directory, HashMap<DownloadHelper.DownloadItem, Long> expectedSizes, HashMap<DownloadHelper.DownloadItem, Long> actualSizes) {
        loadSavedProgress();
        HashMap<DownloadHelper.DownloadItem, Long> currentActualSizes = actualSizes;
        while (true) {
            // download up to the next progress step
            int percent = this.progressStep + OfflineUtils.percentStep(this.downloadedSize, this.totalSize, this.progressStep);
            if (100 < percent) {
                percent = 100;
            }
            // Counts error results within this target; any successful file transfer resets it to
            // 0.
            int retries = 0;
            while (true) {
                boolean retry = false;
                for (Map.Entry<DownloadHelper.DownloadItem, Long> entry : expectedSizes.entrySet()) {
                    long expectedSize = entry.getValue().longValue();
                    Long actualSize = currentActualSizes.get(entry.getKey());
                    // Every listed file must have a size entry from getDownloadedSizes, otherwise
                    // the item fails.
                    if (actualSize == null) {
                        // download list check failed
                        markFailed(false);
                        return false;
                    }
                    if (percent <= OfflineUtils.percent(actualSize, expectedSize)) {
                        // file already reached the current progress step
                        continue;
                    }
                    if (actualSize.longValue() >= expectedSize) {
                        // file downloaded
                        continue;
                    }
                    String path = directory + "/" + entry.getKey().path;
                    int result = this.downloader.download(this.context, entry.getKey().url, path, expectedSize, actualSize.longValue(), this.libraryId, this.downloadedSize, this.totalSize, percent);
                    // The byte count is saved after every file attempt, whatever the result.
                    database.execSQL("update library set downloaded_size=? where _id=?;", new String[] {
                            String.valueOf(this.downloadedSize),
                            String.valueOf(this.libraryId)
                    });
                    // Result 0 is success. 3 returns without touching the row, 2 marks the item
                    // pending, 1 counts toward the retry limit, and any other value skips to the
                    // next file.
                    if (0 != result) {
                        boolean canceled = 3 == result;
                        if (canceled) {
                            return false;
                        }
                        boolean paused = 2 == result;
                        if (paused) {
                            markPending();
                            return false;
                        }
                        boolean error = 1 == result;
                        if (!error) {
                            continue;
                        }
                        retries++;
                        // After ten errors with no success between them the item is failed, unless
                        // markFailed finds the network blocked, in which case isNetworkBlocked has
                        // already marked it pending.
                        if (10 <= retries) {
                            markFailed(true);
                            return false;
                        }
                        service.updateNotification(this.libraryId, "message_download_retry_waiting");
                        OfflineUtils.sleepQuietly(3000);
                        // The break abandons the rest of this pass; sizes are re-read and the same
                        // target is tried again from the first file.
                        retry = true;
                        break;
                    } else {
                        retries = 0;
                    }
                }
                // Sizes are measured on disk again rather than taken from the helper, and
                // downloadedSize becomes their sum.
                currentActualSizes = DownloadHelper.getDownloadedSizes(expectedSizes, directory);
                this.downloadedSize = DownloadHelper.sumDownloadSizes(currentActualSizes);
                if (!retry) {
                    reportProgress(percent);
                    if (this.downloadedSize >= this.totalSize) {
                        // done
                        Date downloadedDate = new Date();
                        // Writes totalSize rather than the summed size, together with the
                        // completion time.
                        database.execSQL("update library set downloaded_date=?, downloaded_size=? where _id=?;", new String[] {
                                OfflineUtils.formatTimestamp(downloadedDate),
                                String.valueOf(this.totalSize),
                                String.valueOf(this.libraryId)
                        });
                        return true;
                    }
                    break;
                }
            }
        }
    }

    /**
     * With verifyNetwork set and the network blocked, the item is left pending and only the error
     * log is cleared. Otherwise the last error decides the cause, the row is set to status 4, and
     * the done notification clears the item's cached state.
     */
    private void markFailed(boolean verifyNetwork) {
        if (verifyNetwork && isNetworkBlocked()) {
            // failed cause by network: set as pending
            DebugLog.clearLog();
            return;
        }
        // other cases: set as failed
        String message = DebugLog.getLastError().toLowerCase();
        int cause = 10;
        boolean noSpace = message.contains("enospc") || message.contains("not enough space");
        if (noSpace) {
            cause = 11;
        }
        DebugLog.clearLog();
        // On failure downloaded_date is copied from the row's own create_date.
        database.execSQL("update library set status=4, cause=?, downloaded_date=create_date where _id=?;", new String[] {
                String.valueOf(cause),
                String.valueOf(this.libraryId)
        });
        service.updateNotification(this.libraryId, "message_download_done");
    }

    /**
     * An empty license URL stores an unlimited license and returns true. Otherwise a new license
     * is fetched only when the stored remaining time is one of three values, the media file exists
     * and the manifest expiry has not passed. It returns false when a bare license row was saved
     * instead.
     */
    private boolean verifyLicense(String mediaDirectory) {
        String serverUrl = manifest.getLicenseUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            // stream unencrypted
            saveUnlimitedLicense();
        } else {
            long remainingTime = LicenseUtils.getLicenseRemaining(this.context, this.universalName, this.revision);
            // Only a remaining time of 0, Long.MIN_VALUE or Long.MIN_VALUE + 1 leads on; any other
            // value keeps the stored license and returns true.
            if (0L == remainingTime
                || Long.MIN_VALUE == remainingTime
                || -9223372036854775807L == remainingTime) {
                boolean needLicense = false;
                String relativeMediaPath = manifest.getMediaUrl();
                // If the manifest names no media file, the file is missing under the media
                // directory, or the manifest expiry is absent or earlier than now in milliseconds,
                // nothing is fetched. In each of these cases a bare row is saved and false is
                // returned.
                if (TextUtils.isEmpty(relativeMediaPath)
                    || !(new File(OfflineUtils.getCanonicalPath(mediaDirectory + "/" + relativeMediaPath)).exists())) {
                    // not obtained yet
                    needLicense = true;
                }
                String encryptedMediaPath = null;
                if (!needLicense) {
                    encryptedMediaPath = OfflineUtils.getCanonicalPath(mediaDirectory + "/" + relativeMediaPath);
                    Long licenseTime = manifest.getLicenseExpiry();
                    if (licenseTime == null || licenseTime < new Date().getTime()) {
                        needLicense = true;
                    }
                }
                if (needLicense) {
                    saveLicenseState();
                    return false;
                }
                service.updateNotification(this.libraryId, "message_download_checking_license");
                // The request uses the canonical path of the downloaded media file; a null key set
                // id also ends with only a bare row.
                String keySetId = LicenseUtils.fetchEncryptedLicense(this.context, encryptedMediaPath, serverUrl);
                if (keySetId == null) {
                    saveLicenseState();
                    return false;
                }
                // The pair's first and second values are stored as remaining_time and
                // purchase_time.
                Pair<Long, Long> customerInfo = LicenseUtils.getDurationFromKeySet(this.context, serverUrl, keySetId);
                saveLicenseKeys(keySetId, customerInfo);
            }
        }
        return true;
    }

    /**
     * Stores a license row with only name, revision and update time, leaving the other columns
     * out.
     */
    private void saveLicenseState() {
        database.execSQL("replace into license(universal_name, revision, update_date) values(?, ?, ?);", new String[] {
                this.universalName,
                this.revision,
                OfflineUtils.formatTimestamp(new Date())
        });
    }

    /**
     * Long.MAX_VALUE goes into both remaining_time and purchase_time for a stream without a
     * license URL.
     */
    private void saveUnlimitedLicense() {
        Date date = new Date();
        database.execSQL("replace into license(universal_name, revision, licensed_date, remaining_time, purchase_time, update_date) values(?, ?, ?, ?, ?, ?);", new String[] {
                this.universalName,
                this.revision,
                OfflineUtils.formatTimestamp(date),
                String.valueOf(Long.MAX_VALUE),
                String.valueOf(Long.MAX_VALUE),
                OfflineUtils.formatTimestamp(date)
        });
    }

    private void saveLicenseKeys(String keySetId, Pair<Long, Long> customerInfo) {
        Date date = new Date();
        database.execSQL("replace into license(universal_name, revision, keyset_id, licensed_date, remaining_time, purchase_time, update_date) values(?, ?, ?, ?, ?, ?, ?);", new String[] {
                this.universalName,
                this.revision,
                keySetId,
                OfflineUtils.formatTimestamp(date),
                String.valueOf(customerInfo.first),
                String.valueOf(customerInfo.second),
                OfflineUtils.formatTimestamp(date)
        });
    }

    /**
     * Example: on a mobile connection with mobile data disallowed the network counts as blocked,
     * while on Wi-Fi it does not. A blocked result also sets the global paused flag and marks this
     * item pending, so callers only need to stop.
     */
    private boolean isNetworkBlocked() {
        boolean blocked = false;
        OfflineUtils.NetworkType networkType = OfflineUtils.getNetworkType(this.context);
        if (OfflineUtils.NetworkType.OFF == networkType) {
            // network unavailable
            blocked = true;
        } else if (!DownloadHelper.isMobileDataAllowed(this.context) && OfflineUtils.NetworkType.WIFI != networkType) {
            // mobile data not allowed
            blocked = true;
        }
        if (blocked) {
            DebugLog.networkBlocked = true;
            DebugLog.paused = true;
            markPending();
        }
        return blocked;
    }

    /**
     * Restores the playback flag and notification progress from stored status before any transfer;
     * progress and size info are skipped when the stored total is 0.
     */
    private void loadSavedProgress() {
        DownloadHelper.DownloadStatus status = DownloadHelper.loadDownloadStatus(this.context, this.libraryId);
        boolean allowed = status.allowPlayback;
        DebugLog.playbackAllowed.put(this.libraryId, allowed);
        if (allowed) {
            service.updateNotification(this.libraryId, "message_download_allow_playback");
        }
        if (0L != status.totalSize) {
            int progress = OfflineUtils.percentStep(status.downloadedSize, status.totalSize, this.progressStep);
            DebugLog.progressMap.put(this.libraryId, (double) progress);
            DebugLog.sizeInfo.put(this.libraryId, Pair.create(status.downloadedSize, status.totalSize));
        }
    }

    /**
     * Used when every file is already complete. The date is the modification time of
     * downloadinfo.json in the given directory when that file exists, otherwise now, and playback
     * is allowed.
     */
    private void markDownloaded(String rootDirectory) {
        Date downloadedDate;
        File file = new File(rootDirectory + "/downloadinfo.json");
        if (file.exists()) {
            long downloadedTime = file.lastModified();
            downloadedDate = new Date(downloadedTime);
        } else {
            downloadedDate = new Date();
        }
        database.execSQL("update library set downloaded_date=?, downloaded_size=?, allow_playback=1 where _id=?;", new String[] {
                OfflineUtils.formatTimestamp(downloadedDate),
                String.valueOf(this.totalSize),
                String.valueOf(this.libraryId)
        });
    }

    /**
     * Sets the status that findNextPending and queryPendingItems select, with cause 0.
     * downloaded_size is written only when non-zero, so an item that never counted bytes keeps its
     * stored size.
     */
    private void markPending() {
        if (0L == this.downloadedSize) {
            database.execSQL("update library set status=1, cause=0 where _id=?;", new String[] {
                    String.valueOf(this.libraryId)
            });
        } else {
            database.execSQL("update library set status=1, downloaded_size=?, cause=0 where _id=?;", new String[] {
                    String.valueOf(this.downloadedSize),
                    String.valueOf(this.libraryId)
            });
        }
        service.updateNotification(this.libraryId, "message_download_pending");
        // Map.replace changes the entry only if it is present, so a removed entry stays absent. A
        // false entry makes shouldRetry run this item again while the service is alive.
        DebugLog.downloadStates.replace(this.libraryId, false);
    }

    private static final String TAG = "DownloadRunnable";

    /**
     * DebugLog.paused comes from the stored settings in DownloadService.onCreate and is also set
     * by isNetworkBlocked.
     */
    private boolean deferIfPaused() {
        if (DebugLog.paused) {
            markPending();
            return true;
        }
        return false;
    }

    /**
     * The checkingLicense entry keeps a second check for the same id from starting; if an entry
     * exists, the check is skipped, not waited for. A failed check only logs a warning, and the
     * item is still marked completed.
     */
    private void checkLicenseOnce(String rootDirectory) {
        if (DebugLog.checkingLicense.get(this.libraryId) == null) {
            DebugLog.checkingLicense.put(this.libraryId, true);
            if (OfflineUtils.ManifestType.MPD == this.streamType) {
                if (!verifyLicense(rootDirectory)) {
                    // continue with warning
                    OfflineUtils.logWarning(TAG, "failed check license");
                }
            }
            DebugLog.checkingLicense.remove(this.libraryId);
        }
    }

    /**
     * Creates a fresh manifest from the content directory, failing the item if it cannot be
     * loaded. The stream type is then derived from the canonical media path and the manifest's
     * media type.
     */
    private boolean loadManifest(String rootDirectory) {
        this.manifest = new ParcelManifest();
        boolean manifestLoaded = this.manifest.loadFromDirectory(rootDirectory);
        if (!manifestLoaded) {
            markFailed(false);
            return false;
        }
        String mediaPath = this.manifest.getMediaUrl();
        mediaPath = OfflineUtils.getCanonicalPath(mediaPath);
        this.streamType = OfflineUtils.resolveManifestType(this.context, mediaPath, this.manifest.getMediaType());
        return true;
    }

    /**
     * Returns the status 1 row with the lowest _id, or null when there is none.
     */
    static DownloadRunnable.CursorData findNextPending(Context context) {
        DownloadRunnable.CursorData cursorData = null;
        SQLiteDatabase database = DatabaseProvider.getInstance(context).getDatabase();

        String query = "select " +
                "_id, " +
                "universal_name, " +
                "revision, " +
                "path, " +
                "location, " +
                "total_size " +
                "from library where status=1 order by _id limit 1;";
        Cursor pendingCursor = database.rawQuery(query, new String[0]);
        if (pendingCursor.moveToNext()) {
            cursorData = new DownloadRunnable.CursorData();
            cursorData.id = pendingCursor.getInt(0);
            cursorData.universalName = pendingCursor.getString(1);
            cursorData.revision = pendingCursor.getString(2);
            cursorData.path = pendingCursor.getString(3);
            cursorData.location = pendingCursor.getInt(4);
            cursorData.totalSize = pendingCursor.getLong(5);
        }
        pendingCursor.close();

        return cursorData;
    }

    private boolean verifyAndDownload(String rootDirectory, String workDirectory) {
        // The file list and expected sizes come from the work directory, while the files
        // themselves are measured under the root directory.
        HashMap<DownloadHelper.DownloadItem, Long> expectedSizes = DownloadHelper.loadDownloadList(workDirectory);
        if (expectedSizes.isEmpty()) {
            markFailed(false);
            return false;
        }
        long expectedTotalSize = DownloadHelper.sumDownloadSizes(expectedSizes);
        // Example: a row total of 1000 bytes with list entries of 600 and 300 fails here.
        if (this.totalSize != expectedTotalSize) {
            // download list check failed
            markFailed(false);
            return false;
        }
        HashMap<DownloadHelper.DownloadItem, Long> actualSizes = DownloadHelper.getDownloadedSizes(expectedSizes, rootDirectory);
        this.downloadedSize = DownloadHelper.sumDownloadSizes(actualSizes);
        this.service.updateProgress2(this.libraryId, this.downloadedSize, this.totalSize);
        if (this.downloadedSize < this.totalSize) {
            // download required
            return downloadSegments(rootDirectory, expectedSizes, actualSizes);
        } else {
            // nothing to download
            markDownloaded(workDirectory);
            return true;
        }
    }

    /**
     * Sets status 3 with cause 0; the done notification then clears the item's cached progress and
     * playback state.
     */
    private void markCompleted() {
        database.execSQL("update library set status=3, cause=0 where _id=?;", new String[] {
                String.valueOf(this.libraryId)
        });
        service.updateNotification(this.libraryId, "message_download_done");
    }

    /**
     * Same columns and order as findNextPending, but collects every status 1 row; the list is
     * empty when none exist.
     */
    static ArrayList<CursorData> queryPendingItems(Context context) {
        ArrayList<DownloadRunnable.CursorData> pendingItems = new ArrayList<>();

        SQLiteDatabase database = DatabaseProvider.getInstance(context).getDatabase();

        String query = "select " +
                "_id, " +
                "universal_name, " +
                "revision, " +
                "path, " +
                "location, " +
                "total_size " +
                "from library where status=1 order by _id;";
        Cursor pendingCursor = database.rawQuery(query, new String[0]);
        while (pendingCursor.moveToNext()) {
            DownloadRunnable.CursorData cursorData = new DownloadRunnable.CursorData();
            cursorData.id = pendingCursor.getInt(0);
            cursorData.universalName = pendingCursor.getString(1);
            cursorData.revision = pendingCursor.getString(2);
            cursorData.path = pendingCursor.getString(3);
            cursorData.location = pendingCursor.getInt(4);
            cursorData.totalSize = pendingCursor.getLong(5);
            pendingItems.add(cursorData);
        }
        pendingCursor.close();

        return pendingItems;
    }

    private boolean waitForStart() {
        OfflineUtils.sleepQuietly(500);

        return DebugLog.initialized;
    }

    /**
     * True only while the service runs and the item has a false state without being canceled,
     * which is what markPending leaves behind. Otherwise the state entry is removed, which lets
     * DownloadService.onDestroy stop waiting.
     */
    private boolean shouldRetry() {
        Boolean state = DebugLog.downloadStates.get(this.libraryId);
        if (DebugLog.serviceRunning && state != null && !state && !DebugLog.canceledIds.contains(this.libraryId)) {
            return true;
        }
        if (DebugLog.canceledIds.contains(this.libraryId)) {
            service.updateNotification(this.libraryId, "message_download_canceled");
        }
        DebugLog.downloadStates.remove(this.libraryId);
        return false;
    }

    /**
     * Callbacks carrying another item's id are ignored.
     */
    private void onProgress(int libraryId, long downloadedSize, long totalSize) {
        if (libraryId == this.libraryId) {
            this.downloadedSize = downloadedSize;
            service.updateProgress2(this.libraryId, downloadedSize, totalSize);
        }
    }

    /**
     * Steps run in order, and each returns early on failure with the item already marked. The work
     * directory is deleted only after every file is present, and the item is marked completed only
     * after the manifest validates.
     */
    @Override
    protected void doWork() {
        try {
            if (DebugLog.canceledIds.contains(this.libraryId)) {
                return;
            }
            if (deferIfPaused()) {
                return;
            }

            String rootDirectory = OfflineContentUtils.getOfflineDir(this.context, this.location) + "/" + this.path;
            if (!loadManifest(rootDirectory)) {
                return;
            }

            // The work directory sits under the app cache, named by location followed directly by
            // universalName; for example, location 0 and name abc give 0abc.
            String workDirectory = this.context.getCacheDir().getPath() + "/.WORK_69AC7762-D0DC-4DBE-83BF-91AFD2C3B283/" + this.location + this.universalName;
            if (!verifyAndDownload(rootDirectory, workDirectory)) {
                return;
            }

            OfflineUtils.deleteDirectory(workDirectory);
            if (!isManifestValid()) {
                return;
            }
            checkLicenseOnce(rootDirectory);
            markCompleted();
        } catch (Exception e) {
            // Any exception fails the item without the network check.
            e.printStackTrace();

            String message = "";
            if (this.cencEnabled) {
                message = TAG + "#_handle\n";
            }
            message += e.getLocalizedMessage();
            DebugLog.errorMessages.add(message);

            markFailed(false);
        }
    }

    @Override
    public void run() {
        OfflineUtils.logInfo(TAG, "THREAD_START: " + Thread.currentThread().getId() + " _id: " + this.libraryId);
        // Shows the pending text before the first wait.
        this.service.updateNotification(this.libraryId, "message_download_pending");

        // Each pass waits 500 ms for DebugLog.initialized. The work runs only when it is ready, and the
        // listener is always removed after each run.
        do {
            if (waitForStart()) {
                bindListener();
                super.run();
                unbindListener();
            }
        } while (shouldRetry());

        OfflineUtils.logInfo(TAG, "THREAD_END: " + Thread.currentThread().getId());
    }

    /**
     * Serializable so that DownloadService.enqueue can put it in an Intent extra and doWork can
     * read it back.
     */
    public static class CursorData implements Serializable {
        public int id;
        String universalName;
        String revision;
        String path;
        int location;
        long totalSize;
    }
}
