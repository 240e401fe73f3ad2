/*
 * Rebuilds the offline library table from the content found on disk, as a Runner task whose doWork
 * reports success or failure through DownloadMessenger. initialize first retires rows left
 * mid-download and purges status-0 rows that are not in the paused list. Then, for each storage
 * location (internal, plus the SD card when present), it can wrap loose media files into .COMPAT_
 * package directories, clears a leftover temp directory, and scans every package directory,
 * inserting or updating one library row per package. Rows that were retired and not updated by the
 * scan are deleted last, so these steps must run in this order.
 */
package jp.co.ixnerex.cencplayerlib.offline.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import app.launch.ParcelDocument;
import app.offline.AppBoolIds;
import app.parcel.DatabaseProvider;
import app.parcel.DebugLog;
import app.parcel.DownloadHelper;
import app.parcel.DownloadMessenger;
import app.parcel.ParcelManifest;

import java.io.File;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentUtils;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineMetadata;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitializeRunnable extends Runner {
    private static final String TAG = "InitializeRunnable";
    private final Context context;
    private final SQLiteDatabase database;
    /**
     * Set from OfflineUtils.isDeviceRestricted; when true, error messages added to DebugLog get a
     * "InitializeRunnable#run:1" prefix line.
     */
    private final boolean debugEnabled;

    /**
     * Per-directory state gathered by scanContent and consumed by saveEntry; a fresh instance is
     * built for each scanned package directory.
     */
    private static class UpdateDBParams {
        private String basePath;
        private String directoryName;
        private int location;
        private ParcelManifest manifest;
        private String manifestPath;
        private OfflineUtils.ManifestType contentType;
        private OfflineMetadata.Record metadata;
        /**
         * -1 when queryLibraryEntry found no matching library row.
         */
        private int rowId;
        private String universalName;
        private String revision;
        private String title;
        private boolean hasDownloadInfo;
        /**
         * downloadedSize and totalSize come from the work directory's download list and are -1
         * when unavailable; dbTotalSize is the total_size stored in the row, or -1 when there is
         * no row.
         */
        private long downloadedSize;
        private long totalSize;
        private long dbTotalSize;
    }

    InitializeRunnable(Context appContext) {
        final Context context = appContext;
        this.debugEnabled = OfflineUtils.isDeviceRestricted(context);
        this.context = context;
        DatabaseProvider databaseProvider = DatabaseProvider.getInstance(context);
        // The database handle is taken once from the DatabaseProvider singleton and used by every
        // query below.
        this.database = databaseProvider.getDatabase();
    }

    /**
     * Only plain files directly inside videoDir are handled; subdirectories are not descended
     * into, and nothing happens when videoDir is not a directory.
     */
    private void scanDirectory(String basePath, String videoDir) {
        final String outerBasePath = basePath;
        final String directoryPath = videoDir;
        File videoDirFile = new File(videoDir);
        if (videoDirFile.isDirectory()) {
            for (File fileEntry : videoDirFile.listFiles()) {
                if (!fileEntry.isDirectory()) {
                    processFile(outerBasePath, directoryPath, fileEntry.getName());
                }
            }
        }
    }

    // Wraps a loose media file into a ".COMPAT_" package directory
    private void processFile(String basePath, String videoDir, String fileName) {
        final String outerBasePath = basePath;
        final String directoryPath = videoDir;
        final String targetFileName = fileName;
        final String fullPath = directoryPath + "/" + targetFileName;
        // Files whose metadata cannot be loaded are ignored, so only recognized media are wrapped.
        if (null == OfflineMetadata.loadFromPath(fullPath)) {
            return;
        }

        // Dots become underscores and the result is upper-cased, e.g. "movie.v1.mp4" gives
        // ".COMPAT_MOVIE_V1_MP4".
        final String compatDirName = ".COMPAT_" + targetFileName.replace(".", "_").toUpperCase();
        final File compatDir = new File(outerBasePath + "/" + compatDirName);
        // An existing package directory means the file was wrapped on an earlier run, so it is not
        // rebuilt.
        if (compatDir.exists()) {
            return;
        }
        // Each directory level is created in turn and any failure abandons this file; the empty
        // media subdirectory is what saveEntry later measures for the total size.
        if (!OfflineUtils.ensureDirectory(outerBasePath)) return;
        if (!OfflineUtils.ensureDirectory(outerBasePath + "/" + compatDirName)) return;
        if (!OfflineUtils.ensureDirectory(outerBasePath + "/" + compatDirName + "/" + "media" + "/")) return;

        final String metadataPath = OfflineMetadata.findJsonPath(directoryPath, targetFileName);
        final JSONObject metadata = OfflineMetadata.readJson(metadataPath);

        // The manifest is written only after both JSON files were saved, so a failed build leaves
        // no manifest and scanContent will skip the directory.
        if (!createCompatFiles(outerBasePath, compatDirName, directoryPath, targetFileName, metadata)) return;

        final String compatPackageDir = outerBasePath + "/" + compatDirName;
        createPackage(compatPackageDir);
    }

    /**
     * Builds a package document with one Android media source pointing at the original media file
     * plus the given metadata, then saves general.json and embedded.json into the package
     * directory; returns false if building or either save fails. An exception while assembling the
     * JSON is only printed, and the build is still attempted.
     */
    private boolean createCompatFiles(String basePath, String compatDirName, String directoryPath, String fileName, JSONObject metadata) {
        final String outerBasePath = basePath;
        final String outerCompatDirName = compatDirName;
        final String mediaRelativePath = directoryPath;
        final String mediaFileName = fileName;
        final JSONObject inputMetadata = metadata;
        // The media stays in place; e.g. "/sdcard/Video" and "a.mp4" give the URL
        // "file:/sdcard/Video/a.mp4".
        final URI mediaManifestUri = new File(mediaRelativePath, mediaFileName).toURI();
        final String mediaManifestUrl = mediaManifestUri.toString();
        final ParcelDocument parcelDocument = new ParcelDocument();

        try {
            final JSONObject mediaSourceObject = new JSONObject();
            {
                mediaSourceObject.putOpt("media_url", mediaManifestUrl);
                mediaSourceObject.putOpt("media_type", "application/x.ixnerex.wsdcf");
                {
                    final JSONArray platformArray = new JSONArray();
                    platformArray.put("Android");
                    mediaSourceObject.put("platforms", platformArray);
                }
            }

            final JSONArray mediaSourcesArray = new JSONArray();
            {
                mediaSourcesArray.put(mediaSourceObject);
            }

            final JSONObject documentObject = new JSONObject();
            {
                documentObject.putOpt("media_sources", mediaSourcesArray);
                documentObject.putOpt("metadata", inputMetadata);
            }

            OfflineUtils.logInfo(TAG, documentObject.toString(2));
            parcelDocument.parseJsonObject(documentObject);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if (!parcelDocument.buildPackage(true)) return false;
        if (!parcelDocument.saveGeneral(outerBasePath + "/" + outerCompatDirName + "/general.json", true)) return false;
        return parcelDocument.savePackage(outerBasePath + "/" + outerCompatDirName + "/embedded.json");
    }

    /**
     * The manifest lists exactly the two files written by createCompatFiles; scanContent later
     * reads it back with loadFromDirectory.
     */
    private void createPackage(String compatPackageDir) {
        final String packageDir = compatPackageDir;
        ParcelManifest parcelManifest = new ParcelManifest();
        JSONArray filesArray = new JSONArray();
        filesArray.put("embedded.json");
        filesArray.put("general.json");
        parcelManifest.createManifest(true, filesArray);
        parcelManifest.saveToDirectory(packageDir);
    }

    /**
     * Used to fetch missing icons for WSDCF packages; returns silently when there is no network.
     */
    private void downloadFile(String downloadUrl, String outputPath) {
        final String urlString = downloadUrl;
        final String targetPath = outputPath;
        OfflineUtils.NetworkType networkType = OfflineUtils.getNetworkType(context);
        if (OfflineUtils.NetworkType.OFF == networkType) {
            return;
        }
        // Skips the download unless on Wi-Fi when DownloadHelper.isMobileDataAllowed returns
        // false; on Wi-Fi it always proceeds.
        if (!DownloadHelper.isMobileDataAllowed(context) && OfflineUtils.NetworkType.WIFI != networkType) {
            return;
        }

        // Downloads to a ".part" file first and renames it once complete
        final String tempPath = targetPath + ".part";
        if (DownloadHelper.downloadFile(context, urlString, tempPath)) {
            // If the rename fails, the partial file is removed so no stale .part is left next to
            // the target.
            if (!(new File(tempPath)).renameTo((new File(targetPath)))) {
                (new File(tempPath)).delete();
            }
        }
    }

    /**
     * Returns (-1, -1) when no row matches, (_id, Long.MIN_VALUE) when the row's status is 0, and
     * (_id, total_size) otherwise; location is bound as a string.
     */
    private Pair<Integer, Long> queryLibraryEntry(String universalName, String path, int location) {
        final String outerUniversalName = universalName;
        final String outerPath = path;
        final int outerLocation = location;
        int rowId = -1;
        long totalSize = -1L;
        Cursor cursor = database.rawQuery("select _id, status, total_size from library where universal_name=? and path=? and location=?;", new String[]{outerUniversalName, outerPath, String.valueOf(outerLocation)});
        if (cursor.moveToFirst()) {
            rowId = (cursor.getInt(0));
            // Long.MIN_VALUE marks an entry whose status is 0
            totalSize = Long.MIN_VALUE;
            if (0 != (cursor.getInt(1))) {
                totalSize = (cursor.getLong(2));
            }
        }
        cursor.close();
        return Pair.create(rowId, totalSize);
    }

    /**
     * Returns (total, downloaded), the reverse of how the fields are named at the call site; both
     * stay -1 when the download list is empty.
     */
    private Pair<Long, Long> queryDownloadSizes(String contentPath, String workPath) {
        final String outerContentPath = contentPath;
        final String outerWorkPath = workPath;
        long downloadedSize = -1;
        long totalSize = -1;
        HashMap<DownloadHelper.DownloadItem, Long> downloadList = DownloadHelper.loadDownloadList(outerWorkPath);
        if (!downloadList.isEmpty()) {
            totalSize = DownloadHelper.sumDownloadSizes(downloadList);
            downloadedSize = DownloadHelper.sumDownloadSizes(DownloadHelper.getDownloadedSizes(downloadList, outerContentPath));
        }
        return Pair.create(totalSize, downloadedSize);
    }

    /**
     * Returns true only when every step finishes without an exception; otherwise the message is
     * stored in DebugLog.errorMessages and false is returned.
     */
    private boolean initialize() {
        boolean result = false;
        try {
            resetPendingEntries();
            // With an SD card, locations 0 and 1 are scanned; without one, only location 0.
            final int lastLocation = OfflineUtils.hasSdCard(context) ? 1 : 0;
            for (int location = 0; location <= lastLocation; ++location) {
                final String basePath = OfflineContentUtils.getOfflineDir(context, location);
                if (context.getResources().getBoolean(AppBoolIds.wsdcfEnabled)) {
                    final String videoDir = OfflineContentUtils.getVideoDir(context, location);
                    scanDirectory(basePath, videoDir);
                }
                // The temp directory under each offline dir is removed before scanContent runs, so
                // it is not examined as a package.
                OfflineUtils.deleteDirectory(basePath + "/.TEMP_534E5EBB-840A-4349-A6F3-6CDA53D99D4D");
                scanContent(location, basePath);
            }
            // Runs after all locations were scanned, so rows that saveEntry updated have already
            // left status 9 and survive.
            deleteCancelledEntries();
            result = true;
        } catch (Exception exception) {
            exception.printStackTrace();
            String errorMessage = "";
            if (debugEnabled) {
                errorMessage += TAG + "#run:1\n";
            }
            errorMessage += exception.getLocalizedMessage();
            DebugLog.errorMessages.add(errorMessage);
        }
        return result;
    }

    /**
     * Cancels the notification whose id is each row's _id before deleting the rows with status 9
     * and cause 1.
     */
    private void deleteCancelledEntries() {
        Cursor cursor = database.rawQuery("select _id from library where status=9 and cause=1;", new String[]{});
        while (cursor.moveToNext()) {
            OfflineUtils.cancelNotification(context, cursor.getInt(0));
        }
        cursor.close();
        database.execSQL("delete from library where status=9 and cause=1;");
    }

    private void resetPendingEntries() {
        // Rows with status 1, 2 or 3 become status 9 with cause 1; rows the scan matches get a new
        // status, and deleteCancelledEntries deletes the rest.
        database.execSQL("update library set status=9, cause=1 where status in(1,2,3);");
        // pausedIds is filled from status-0, cause-12 rows only when it is empty; an already
        // filled list is kept as is.
        if (0 == DebugLog.pausedIds.size()) {
            Cursor cursor = database.rawQuery("select _id from library where status=0 and cause=12", new String[]{});
            while (cursor.moveToNext()) {
                DebugLog.pausedIds.add(cursor.getInt(0));
            }
            cursor.close();
        }
        String whereLibraryId = "";
        // Example: pausedIds {5, 7} gives " and _id not in(5,7)"; an empty list leaves the clause
        // empty and every status-0 row is deleted.
        for (Integer id : DebugLog.pausedIds) {
            if (TextUtils.isEmpty(whereLibraryId)) {
                whereLibraryId = " and _id not in(" + id;
            } else {
                whereLibraryId += "," + id;
            }
        }
        if (!TextUtils.isEmpty(whereLibraryId)) {
            whereLibraryId += ")";
        }
        String query = "delete from library where status=0" + whereLibraryId + ";";
        database.execSQL(query);
        Cursor secondCursor = database.rawQuery("select _id from library where status=0;", new String[]{});
        // The cache temp directory is removed only when no status-0 rows remain and no ids are
        // paused.
        if (0 == secondCursor.getCount() && 0 == DebugLog.pausedIds.size()) {
            String workBasePath = context.getCacheDir().getPath();
            String tempPath = workBasePath + "/.TEMP_534E5EBB-840A-4349-A6F3-6CDA53D99D4D";
            OfflineUtils.deleteDirectory(tempPath);
        }
        secondCursor.close();
    }

    /**
     * For each subdirectory with a loadable manifest, it resolves the media path and type, derives
     * a universal name, revision and title, and then calls saveEntry. Types other than MPD and
     * WSDCF are skipped.
     */
    private void scanContent(int location, String basePath) {
        final int outerLocation = location;
        final String outerBasePath = basePath;
        File baseDirFile = new File(outerBasePath);
        if (baseDirFile.isDirectory()) {
            for (File directory : baseDirFile.listFiles()) {
                if (!directory.isDirectory()) {
                    continue;
                }
                UpdateDBParams dbParams = new UpdateDBParams();
                dbParams.location = outerLocation;
                dbParams.basePath = outerBasePath;
                dbParams.directoryName = directory.getName();
                dbParams.manifest = new ParcelManifest();
                if (!dbParams.manifest.loadFromDirectory(outerBasePath + "/" + dbParams.directoryName)) {
                    continue;
                }
                // The manifest's media URL is resolved relative to the package directory and
                // canonicalized.
                dbParams.manifestPath = OfflineUtils.getCanonicalPath(outerBasePath + "/" + dbParams.directoryName + "/" + dbParams.manifest.getMediaUrl());
                dbParams.contentType = OfflineUtils.resolveManifestType(context, dbParams.manifestPath, dbParams.manifest.getMediaType());
                if (OfflineUtils.ManifestType.MPD == dbParams.contentType) {
                    if (dbParams.manifest.hasIdentity()) {
                        // Example: vendor_id "v1" and stock_id "s9" give the universal name
                        // "v1_s9".
                        dbParams.universalName = dbParams.manifest.getIdentity("vendor_id") + "_" + dbParams.manifest.getIdentity("stock_id");
                        dbParams.revision = dbParams.manifest.getIdentity("revision");
                    }
                } else if (OfflineUtils.ManifestType.WSDCF == dbParams.contentType) {
                    if (!context.getResources().getBoolean(AppBoolIds.wsdcfEnabled)) {
                        continue;
                    }
                    dbParams.metadata = OfflineMetadata.loadFromPath(dbParams.manifestPath);
                    if (null != dbParams.metadata) {
                        dbParams.universalName = dbParams.metadata.getCacheName();
                    }
                } else {
                    continue;
                }
                // Falls back to the directory name when neither the identity nor the metadata gave
                // a name; a missing revision becomes "".
                if (TextUtils.isEmpty(dbParams.universalName)) {
                    dbParams.universalName = dbParams.directoryName;
                }
                if (null == dbParams.revision) {
                    dbParams.revision = "";
                }

                Pair<Integer, Long> libraryRecord = queryLibraryEntry(dbParams.universalName, dbParams.directoryName, outerLocation);
                dbParams.rowId = libraryRecord.first;
                dbParams.dbTotalSize = libraryRecord.second;
                // Remaining status-0 rows are the paused ones kept by resetPendingEntries, so they
                // are left untouched.
                if (Long.MIN_VALUE == dbParams.dbTotalSize) {
                    continue;
                }
                // A WSDCF package with no row and no metadata gets no row; its directory is
                // deleted only when the manifest has a video URL.
                if (OfflineUtils.ManifestType.WSDCF == dbParams.contentType && -1 == dbParams.rowId && null == dbParams.metadata) {
                    if (dbParams.manifest.hasVideoUrl()) {
                        OfflineUtils.deleteDirectory(outerBasePath + "/" + dbParams.directoryName);
                    }
                    continue;
                }
                dbParams.title = dbParams.manifest.getLocalString("title");
                // For WSDCF without a manifest title, metadata stored for the row is tried before
                // the display name is used.
                if (OfflineUtils.ManifestType.WSDCF == dbParams.contentType && TextUtils.isEmpty(dbParams.title)) {
                    if (-1 != dbParams.rowId && null == dbParams.metadata) {
                        dbParams.metadata = OfflineMetadata.load(context, dbParams.rowId);
                    }
                    if (null != dbParams.metadata) {
                        dbParams.title = dbParams.metadata.getDisplayName();
                    }
                }
                if (null == dbParams.title) {
                    dbParams.title = "";
                }

                if (OfflineUtils.ManifestType.WSDCF == dbParams.contentType && null != dbParams.metadata) {
                    final String[] urnParts = dbParams.metadata.getUrnParts();
                    if (null != urnParts) {
                        // urnParts[0] is passed to downloadFile as the URL and urnParts[1] names
                        // the file under images/; the download runs only when that file is missing
                        // and the images directory can be created.
                        final String iconFilePath = outerBasePath + "/" + dbParams.directoryName + "/images/" + urnParts[1];
                        if (!new File(iconFilePath).exists() && OfflineUtils.ensureDirectory(outerBasePath + "/" + dbParams.directoryName + "/images/")) {
                            downloadFile(urnParts[0], iconFilePath);
                        }
                    }
                }

                String workBasePath = context.getCacheDir().getPath();
                // Location and name are joined without a separator, e.g. location 1 and "abc" give
                // ".../1abc".
                String workDir = workBasePath + "/.WORK_69AC7762-D0DC-4DBE-83BF-91AFD2C3B283/" + outerLocation + dbParams.universalName;
                dbParams.hasDownloadInfo = new File(workDir + "/downloadinfo.json").exists();
                dbParams.downloadedSize = -1;
                dbParams.totalSize = -1;
                if (dbParams.hasDownloadInfo) {
                    Pair<Long, Long> downloadSizes = queryDownloadSizes(outerBasePath + "/" + dbParams.directoryName, workDir);
                    dbParams.totalSize = downloadSizes.first;
                    dbParams.downloadedSize = downloadSizes.second;
                    // Either size at -1 clears hasDownloadInfo, so saveEntry cannot take its
                    // resume branch.
                    if (-1 == dbParams.totalSize || -1 == dbParams.downloadedSize) {
                        dbParams.hasDownloadInfo = false;
                    }
                }
                saveEntry(dbParams);
            }
        }
    }

    /**
     * Updates the row found by queryLibraryEntry or inserts a new one, choosing status and cause
     * from the content type, media file presence, manifest stability and download sizes; for new
     * WSDCF rows, it then stores the metadata under the new _id.
     */
    private void saveEntry(UpdateDBParams dbParams) {
        final UpdateDBParams params = dbParams;
        File downloadingVideo = null;
        boolean isDownloadingVideo = false;
        // isDownloadingVideo ends true only for MPD content whose media file exists.
        if (OfflineUtils.ManifestType.MPD == params.contentType) {
            isDownloadingVideo = true;
        }
        if (isDownloadingVideo) {
            downloadingVideo = new File(params.manifestPath);
            if (downloadingVideo.exists()) {
                isDownloadingVideo = true;
            } else {
                isDownloadingVideo = false;
            }
        }

        String sql;
        String[] selectionArgs;
        // For an existing row, branches are tried in order. Example: with a non-stable manifest,
        // db total 1000, info total 1000 and downloaded 400, status becomes 1; with downloaded
        // 1000, it falls to status 4, cause 2.
        if (-1 != params.rowId) {
            if (OfflineUtils.ManifestType.MPD == params.contentType && !isDownloadingVideo) {
                // The status<>4 guard leaves rows already at status 4 unchanged.
                sql = "update library set status=4, cause=2, title=? where status<>4 and _id=?;";
            } else if (params.manifest.isStable()) {
                sql = "update library set status=3, cause=0, title=? where _id=?;";
            } else if (params.hasDownloadInfo && params.dbTotalSize == params.totalSize && params.downloadedSize != params.totalSize) {
                sql = "update library set status=1, cause=0, title=? where _id=?;";
            } else {
                sql = "update library set status=4, cause=2, title=? where status<>4 and _id=?;";
            }
            selectionArgs = new String[]{params.title, String.valueOf(params.rowId)};
        } else {
            Date currentDate = new Date();
            selectionArgs = new String[]{params.universalName, params.revision, params.directoryName, String.valueOf(params.location), params.title, OfflineUtils.formatTimestamp(currentDate)};
            // A new row is inserted as complete (status 3) only for a stable manifest that is not
            // MPD, or is MPD with its file present; all other cases insert status 4, cause 2.
            if ((OfflineUtils.ManifestType.MPD != params.contentType || isDownloadingVideo) && params.manifest.isStable()) {
                // Example for MPD: a media directory of 5000 bytes holding a 1200-byte media file
                // gives 3800.
                long totalSize = OfflineUtils.getDirectorySize(params.basePath + "/" + params.directoryName + "/media/");
                if (isDownloadingVideo) {
                    totalSize -= downloadingVideo.length();
                }
                // WSDCF compat packages have an empty media directory, so the size of the media
                // file itself is used.
                if (OfflineUtils.ManifestType.WSDCF == params.contentType && 0 == totalSize) {
                    totalSize = new File(params.manifestPath).length();
                }
                // A total of zero or less still inserts a row, but with status 4, cause 2 instead
                // of 3.
                if (0 < totalSize) {
                    // downloaded_size is set equal to total_size, and downloaded_date comes from
                    // the manifest's modification time.
                    sql = "insert into library(universal_name, revision, path, status, location, title, total_size, history, downloaded_size, downloaded_date, create_date) values (?, ?, ?, 3, ?, ?, ?, 0, ?, ?, ?);";
                    selectionArgs = new String[]{params.universalName, params.revision, params.directoryName, String.valueOf(params.location), params.title, String.valueOf(totalSize), String.valueOf(totalSize), OfflineUtils.formatTimestamp(params.manifest.getModifiedAt()), OfflineUtils.formatTimestamp(currentDate)};
                } else {
                    sql = "insert into library(universal_name, revision, path, status, location, title, history, cause, create_date) values (?, ?, ?, 4, ?, ?, 0, 2, ?);";
                }
            } else {
                sql = "insert into library(universal_name, revision, path, status, location, title, history, cause, create_date) values (?, ?, ?, 4, ?, ?, 0, 2, ?);";
            }
        }
        database.execSQL(sql, selectionArgs);

        if (OfflineUtils.ManifestType.WSDCF == params.contentType && -1 == params.rowId) {
            int rowId = -1;
            // last_insert_rowid returns the _id from the insert just executed, and
            // OfflineMetadata.insert stores the metadata under that id.
            Cursor cursor = database.rawQuery("select last_insert_rowid();", new String[]{});
            if (cursor.moveToFirst()) {
                rowId = (cursor.getInt(0));
            }
            cursor.close();
            if (-1 != rowId) {
                OfflineMetadata.insert(context, rowId, params.metadata);
            }
        }
    }

    @Override
    protected void doWork() {

        if (initialize()) {
            // The flag is set only on success; InitializeService checks it to decide whether to
            // start DownloadService.
            DebugLog.initialized = true;
            DownloadMessenger.getInstance().sendMessage(context, "message_service_initialized");
        } else {
            DownloadMessenger.getInstance().sendMessage(context, "message_service_initialize_error");
        }
    }
}
