package jp.co.ixnerex.cencplayerlib.offline.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import app.launch.ParcelDocument;
import app.launch.PlaybackSource;
import app.launch.PlaybackSource.DisplayMode;
import app.launch.PlaybackSource.LaunchMode;
import app.offline.AppBoolIds;
import app.offline.StringIds;
import app.parcel.DatabaseProvider;
import app.parcel.DebugLog;
import app.parcel.DownloadHelper;
import app.parcel.DownloadHelper.DownloadItem;
import app.parcel.DownloadMessenger;
import app.parcel.ParcelManifest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentUtils;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineImporter;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineMetadata;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils.ManifestType;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils.NetworkType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pre-flight work before an offline download begins.
 *
 * <p>This runnable checks connectivity, detects whether the source supplies a
 * DASH manifest or a WSDCF package, resolves local storage paths, rejects
 * targets that are already active, handles overwrite cases, creates temporary
 * content, copies optional image resources, measures payload size, checks
 * available disk space, and creates the {@code library} row.</p>
 *
 * <p>On success the worker hands over to {@link DownloadService}.</p>
 *
 * <p><b>Japanese:</b> オフラインダウンロード開始前の準備を担当する Runnable です。</p>
 */
public class PrepareDownloadRunnable extends Runner {
    private static final String logTag3 = "PrepareDownloadRunnable";

    private final boolean debugMode;

    // Parsed media information.
    private ParcelDocument castle = null;
    private OfflineMetadata.Record wsdcfSource = null;
    private ManifestType mediaType = ManifestType.OTHER;

    // Download source/request metadata used to decide the storage path and overwrite target.
    private PlaybackSource request = null;
    private String universalName = "";
    private String relativePath = "";
    private String revision = "";
    private String title = "";
    private String tempPath = "";
    private String location = "";
    private String baseDir = "";
    private String outputPath = "";
    private long totalSize = -1L;
    private long existingSize = 0L;
    private boolean over2Gb = false;
    private boolean over4Gb = false;
    private JSONObject manifest = null;
    private HashMap<DownloadItem, Long> downloadList = null;

    private final Context context;
    private final SQLiteDatabase database;
    private int recordId = -1;
    private int overwriteId = 0;
    private boolean pending = false;

    /**
     * @param context Active application context.
     * @param request Source request containing media URI, display mode, and launch mode.
     */
    public PrepareDownloadRunnable(final Context context, final PlaybackSource request) {
        this.debugMode = OfflineUtils.isDeviceRestricted(context);
        this.request = request;
        this.downloadList = new HashMap<>();
        this.context = context;
        this.database = DatabaseProvider.getInstance(context).getDatabase();
    }

    /**
     * Creates the worker used to resume a pending download request.
     *
     * @param context Active application context.
     * @param recordId Existing {@code library} id whose temp data should be resumed.
     */
    public PrepareDownloadRunnable(final Context context, final int recordId) {
        this.debugMode = OfflineUtils.isDeviceRestricted(context);
        this.recordId = recordId;
        this.context = context;
        this.database = DatabaseProvider.getInstance(context).getDatabase();
        this.pending = true;
    }

    /**
     * Run the pre-download preparation sequence and update service/database status.
     *
     * <p>The phases are sequential: parsing must finish before output paths
     * are known; path resolution must happen before conflict checks; size and
     * disk checks must finish before the {@code library} row becomes
     * downloadable. A pending request only reloads its record and then shares
     * the content-relocation and notification tail.</p>
     */
    @Override
    protected void doWork() {
        try {
            if (!pending) {
                OfflineUtils.logInfo(logTag3, "preparing download !!");
                if (!checkNetwork()) return;
                if (!checkCastle()) return;
                if (!checkMediaType()) return;
                if (!setLocationAndPath()) return; // determine destination storage root, path, and universal_name
                if (!checkNotMoving()) return;
                if (!checkNotDownloading()) return; // already downloading?
                if (!loadExistingRecord()) return; // already downloaded or to be overwritten?
                if (!insertPreparingRecord()) return;
                if (!createTempDirectory()) return;
                if (!saveCastleFiles()) return; // put general.json and embedded.json
                if (!downloadCoverImage()) return;
                if (!downloadImage()) return;
                if (!createParcelFile()) return;
                if (ManifestType.MPD == mediaType) {
                    if (!requestManifestTransform()) return;
                    if (!createDownloadList()) return;
                    if (!saveTransformedManifest()) return;
                } else if (ManifestType.WSDCF == mediaType) {
                    if (!createWsdcfDownloadList()) return; // register .wsdcf only
                }
                if (!getDownloadSize()) return;
                if (!saveDownloadInfo()) return;
                if (!checkDiskSpace()) return;
                if (!checkSizeLimit()) return;
            } else {
                OfflineUtils.logInfo(logTag3, "pending preparing download !!");
                if (!loadPendingRecord()) return;
            }
            if (!deleteContent()) return;
            if (!moveToDownloadDir()) return; // move to destination directory (offline/*)
            notifyStatus("message_prepare_download_done");
        } catch (final Exception ex) {
            ex.printStackTrace();
            // The tag prefix is added only in debug mode; otherwise only the exception message is
            // logged.
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#run\n" : "") + ex.getLocalizedMessage());
            notifyStatus("message_system_error");
        }
    }

    /** Resolve the temp-file path, size and title of the pending record. */
    private boolean loadPendingRecord() {
        var cursor = database.rawQuery(
                "select universal_name, path, location, total_size, overwrite_id from library where _id=?",
                new String[] {
                        String.valueOf(recordId),
                });
        if (!cursor.moveToFirst()) {
            cursor.close();
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#checkParam\n" : "") + context.getString(StringIds.errorPendingRecord));
            notifyStatus("message_system_error");
            return false;
        }

        universalName = cursor.getString(0);
        relativePath = cursor.getString(1);
        final int storageLocation = cursor.getInt(2);
        totalSize = cursor.getLong(3);
        overwriteId = cursor.getInt(4);
        cursor.close();
        // The temp directory name must match the one built in createTempDirectory, or a resumed
        // request cannot find the files prepared earlier.
        tempPath = context.getCacheDir().getPath() + "/.TEMP_534E5EBB-840A-4349-A6F3-6CDA53D99D4D/" + universalName;
        if (!new File(tempPath).exists()) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#checkParam\n" : "") + context.getString(StringIds.errorPendingRecord));
            notifyStatus("message_system_error");
            return false;
        }

        var parcel = new ParcelManifest();
        if (!parcel.loadFromDirectory(tempPath)) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#checkParam\n" : "") + context.getString(StringIds.errorPendingRecord));
            notifyStatus("message_system_error");
            return false;
        }

        // Prefer the title stored in the parcel, then the stored metadata.
        title = parcel.getLocalString("title");
        if (TextUtils.isEmpty(title)) {
            var record = OfflineMetadata.load(context, recordId);
            if (null != record) title = record.getDisplayName();
        }
        // Keeps title non-null for later string use even when neither source supplies one.
        if (null == title) title = "";

        // Pending records rebuild the output path from the stored location, not the current
        // storage setting.
        outputPath = OfflineContentUtils.getOfflineDir(context, storageLocation) + "/" + relativePath;

        return true;
    }

    // region Material preparation helpers

    /** Check network state and the mobile-network preference, notifying the UI when blocked. */
    private boolean checkNetwork() {
        final var networkType = OfflineUtils.getNetworkType(context);
        if (NetworkType.OFF == networkType) {
            notifyStatus("message_error_no_network");
            return false;
        }

        if (!DownloadHelper.isMobileDataAllowed(context) && NetworkType.WIFI != networkType) {
            notifyStatus("message_error_no_wifi");
            return false;
        }

        return true;
    }

    /** Build the castle from the request and reject it when it is not valid. */
    private boolean checkCastle() {
        createCastle();
        if (!castle.buildPackage()) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#checkCastle\n" : "") + context.getString(StringIds.errorInvalidCastle));
            notifyStatus("message_system_error");
            return false;
        }
        return true;
    }

    /**
     * Reject the request if the same payload is already being prepared or downloaded
     * at the same location ({@code library.status <= 2}).
     */
    private boolean checkNotDownloading() {
        var cursor = database.rawQuery(
                "select _id from library where status<=2 and universal_name=? and location=?;",
                new String[] {universalName, location});
        if (cursor.moveToFirst()) {
            notifyStatus("message_now_downloading");
            cursor.close();
            return false;
        }
        cursor.close();

        return true;
    }

    /**
     * Create the {@code library} record for a non-pending request.
     *
     * <p>For WSDCF the source metadata is stored for the new record; if that
     * fails the record is deleted again.</p>
     */
    private boolean insertPreparingRecord() {
        database.execSQL(
                "insert into library(universal_name, revision, path, location, title, overwrite_id, create_date) " +
                        "values(?, ?, ?, ?, ?, ?, ?);",
                new String[]{
                        universalName,
                        revision,
                        relativePath,
                        location,
                        title,
                        String.valueOf(overwriteId),
                        OfflineUtils.formatTimestamp(new Date()),
                });
        // The new id is read on the same connection, so it comes from the insert just above.
        var cursor = database.rawQuery("select last_insert_rowid();", new String[0]);
        if (cursor.moveToFirst()) {
            recordId = cursor.getInt(0);
        }
        cursor.close();

        if (-1 == recordId) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#insertPreparingRecord\n" : "") + context.getString(StringIds.errorInsertRecord));
            notifyStatus("message_system_error");
            return false;
        } else if (ManifestType.WSDCF == mediaType && !OfflineMetadata.insert(context, recordId, wsdcfSource)) {
            database.execSQL("delete from library where _id=?;", new String[]{String.valueOf(recordId)});
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#insertPreparingRecord\n" : "") + context.getString(StringIds.errorInsertRecord));
            notifyStatus("message_system_error");
            return false;
        }

        // The id is added only after insert succeeds, and notifyStatus removes it again on any
        // final outcome.
        DebugLog.activeRecordIds.add(Integer.valueOf(recordId));

        // Move the UI to the download page.
        DownloadMessenger.getInstance()
                .sendMessage(context, "message_to_download_page");

        return true;
    }

    /** Create a clean per-universal-name temp directory, removing stale contents first. */
    private boolean createTempDirectory() {
        // Built in two steps so the shared parent exists before the per-name directory is deleted
        // and recreated.
        tempPath = context.getCacheDir().getPath() + "/.TEMP_534E5EBB-840A-4349-A6F3-6CDA53D99D4D";
        if (!OfflineUtils.ensureDirectory(tempPath)) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#createTempDirectory\n" + tempPath + "\n" : "") + context.getString(StringIds.errorCreateTempDirectory));
            notifyStatus("message_system_error");
            return false;
        }

        tempPath += "/" + universalName;
        // Any leftover contents from an earlier attempt for the same universal name are removed,
        // so the parcel only holds files written by this run.
        if (!OfflineUtils.deleteDirectory(tempPath)) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#createTempDirectory\n" + tempPath + "\n" : "") + context.getString(StringIds.errorDeleteTempDirectory));
            notifyStatus("message_system_error");
            return false;
        }

        if (!OfflineUtils.ensureDirectory(tempPath)) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#createTempDirectory\n" + tempPath + "\n" : "") + context.getString(StringIds.errorCreateTempDirectory));
            notifyStatus("message_system_error");
            return false;
        }

        return true;
    }

    /** Save {@code general.json} and {@code embedded.json} into the temp directory. */
    private boolean saveCastleFiles() {
        if (!castle.saveGeneral(tempPath + "/general.json")) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#saveCastles\n" : "") + context.getString(StringIds.errorSaveGeneral));
            notifyStatus("message_system_error");
            return false;
        }

        if (!castle.savePackage(tempPath + "/embedded.json")) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#saveCastles\n" : "") + context.getString(StringIds.errorSaveEmbedded));
            notifyStatus("message_system_error");
            return false;
        }

        return true;
    }

    /**
     * Attempt to download the cover image.
     *
     * <p>A failed download does not stop the preparation.</p>
     */
    private boolean downloadCoverImage() {
        var coverImages = castle.getThumbnailPaths();
        // Fall back to the stored metadata when the castle has no thumbnail.
        if (null == coverImages) {
            // recordId here refers to the row just inserted, so this reads metadata stored for a
            // WSDCF source.
            var record = OfflineMetadata.load(context, recordId);
            if (null != record) coverImages = record.getUrnParts();
        }

        // Index 0 is the source URL and index 1 the file name below images/; the name must stay
        // inside that folder.
        if (null != coverImages && isWithinDirectory(tempPath + "/images", coverImages[1])) {
            OfflineUtils.ensureDirectory(tempPath + "/images/");
            String destPath = tempPath + "/images/" + coverImages[1];
            DownloadHelper.downloadFile(context, coverImages[0], destPath);
        }

        return true;
    }

    /**
     * Attempt to download the poster image.
     *
     * <p>Like the cover image, a failure here is not fatal.</p>
     */
    private boolean downloadImage() {
        if (null != castle.getPosterPaths() && isWithinDirectory(tempPath + "/images", castle.getPosterPaths()[1])) {
            OfflineUtils.ensureDirectory(tempPath + "/images/");
            String destPath = tempPath + "/images/" + castle.getPosterPaths()[1];
            DownloadHelper.downloadFile(context, castle.getPosterPaths()[0], destPath);
        }

        return true;
    }

    /** Register the single WSDCF file as the download list. */
    private boolean createWsdcfDownloadList() {
        if (!isWithinDirectory(tempPath + "/media", castle.getMediaPaths()[1])) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#createWSDCFDownloadList\n" : "") + context.getString(StringIds.errorMediaPath));
            notifyStatus("message_system_error");
            return false;
        }
        DownloadItem item = new DownloadItem();
        item.url = castle.getMediaPaths()[0];
        item.path = "media/" + castle.getMediaPaths()[1];
        // -1 marks a size not fetched yet; getDownloadSize replaces it with the real content
        // length.
        downloadList.put(item, -1L);

        if (!OfflineUtils.ensureDirectory(tempPath + "/media/")) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#createWSDCFDownloadList\n" : "") + context.getString(StringIds.errorCreateMediaDirectory));
            notifyStatus("message_system_error");
            return false;
        }

        return true;
    }

    /**
     * Prepare the {@code ParcelDocument} for the request.
     *
     * <p>For plain requests, or download-mode requests when the matching
     * setting is enabled, a document with a single media source is built from
     * the request's URLs. Otherwise the request's own track info is used.</p>
     */
    private void createCastle() {
        if (DisplayMode.PLAIN == request.getDisplayMode()
                || (context.getResources().getBoolean(AppBoolIds.synthesizeDownloadSource) && LaunchMode.DOWNLOAD == request.getLaunchMode())) {
            // Empty strings become null so that putOpt leaves those keys out of the JSON.
            var mediaUri = TextUtils.isEmpty(request.getUriString()) ? null : request.getUriString();
            var licenseUri = TextUtils.isEmpty(request.getEffectiveLabel()) ? null : request.getEffectiveLabel();
            // Download-mode requests are tagged as WSDCF so type detection does not rely on the
            // URL alone.
            var mediaTypeHint = LaunchMode.DOWNLOAD == request.getLaunchMode() ? "application/x.ixnerex.wsdcf" : null;

            castle = new ParcelDocument();
            try {
                var mediaSourceObject = new JSONObject();
                mediaSourceObject.putOpt("media_url", mediaUri);
                mediaSourceObject.putOpt("license_url", licenseUri);
                mediaSourceObject.putOpt("media_type", mediaTypeHint);
                var mediaSourcesArray = new JSONArray();
                mediaSourcesArray.put(mediaSourceObject);
                var packageObject = new JSONObject();
                packageObject.putOpt("media_sources", mediaSourcesArray);
                OfflineUtils.logInfo(logTag3, packageObject.toString());
                castle.parseJsonObject(packageObject);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        } else {
            castle = request.createTrackInfo();
        }
    }

    /**
     * Measure the payload size.
     *
     * <p>The content length of every entry in the download list is fetched.
     * The code tracks whether any file exceeds 2 GB and whether any file
     * exceeds 4 GB; these flags are checked later by
     * {@link #checkSizeLimit()}.</p>
     */
    private boolean getDownloadSize() {
        // Get the file size of each file in downloadList and store it in the value.
        totalSize = -1;

        var result = DownloadHelper.fetchContentLengths(context, downloadList);
        // A size mismatch means at least one length could not be fetched; totalSize then stays -1
        // and the step fails.
        if (downloadList.size() == result.size()) {
            downloadList.clear();
            downloadList.putAll(result);

            totalSize = 0;
            for (var item : result.entrySet()) {
                long contentLength = item.getValue();
                // Integer.MAX_VALUE is 2147483647, so a 2147483648-byte file sets only the 2 GB
                // flag; 4294967295 is the largest unsigned 32-bit size.
                if (Integer.MAX_VALUE < contentLength) over2Gb = true;
                if (4294967295L < contentLength) over4Gb = true;
                totalSize += contentLength;
            }
        }

        if (-1 == totalSize) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#getDownloadSize\n" : "") + context.getString(StringIds.errorDownloadSize));
            notifyStatus("message_system_error");
            return false;
        }

        return true;
    }

    /** Save the body of the transformed manifest under {@code media/}. */
    private boolean saveTransformedManifest() {
        final var body = manifest.optJSONObject("content");
        if (null == body) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#saveTransformedManifest\n" : "") + context.getString(StringIds.errorInvalidManifest));
            notifyStatus("message_system_error");
            return false;
        }

        final var transformedManifest = body.optString("body");
        if (TextUtils.isEmpty(transformedManifest)) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#saveTransformedManifest\n" : "") + context.getString(StringIds.errorInvalidManifest));
            notifyStatus("message_system_error");
            return false;
        }

        // Make sure the media folder exists.
        if (!OfflineUtils.ensureDirectory(tempPath + "/media/")) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#saveTransformedManifest\n" : "") + context.getString(StringIds.errorCreateMediaDirectory));
            notifyStatus("message_system_error");
            return false;
        }

        final var mediaPathUri = castle.getMediaPaths()[1];
        if (TextUtils.isEmpty(mediaPathUri) || !isWithinDirectory(tempPath + "/media", mediaPathUri)) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#saveTransformedManifest\n" : "") + context.getString(StringIds.errorMediaPath));
            notifyStatus("message_system_error");
            return false;
        }
        try {
            final var fos = new FileOutputStream(tempPath + "/media/" + mediaPathUri);
            fos.write(transformedManifest.getBytes());
            fos.close();
        } catch (final Exception ex) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#saveTransformedManifest\n" : "") + context.getString(StringIds.errorWriteManifest));
            notifyStatus("message_system_error");
            return false;
        }

        return true;
    }

    /** Write the parcel file listing {@code embedded.json} and {@code general.json}. */
    private boolean createParcelFile() {
        var parcel = new ParcelManifest();
        var contents = new JSONArray();
        contents.put("embedded.json");
        contents.put("general.json");

        if (!parcel.createManifest(false, contents) || !parcel.saveToDirectory(tempPath)) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#createPmParcel\n" : "") + context.getString(StringIds.errorCreateParcel));
            notifyStatus("message_system_error");
            return false;
        }
        return true;
    }

    /** Save the download list into the work folder, keyed by location and universal name. */
    private boolean saveDownloadInfo() {
        // The location string is joined directly before the universal name, so "0" and "1" keep
        // separate download lists for the same payload.
        final var path = context.getCacheDir().getPath() + "/.WORK_69AC7762-D0DC-4DBE-83BF-91AFD2C3B283/" + location + universalName;
        if (!DownloadHelper.saveDownloadList(downloadList, path)) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#saveDownloadInfo\n" : "") + context.getString(StringIds.errorSaveDownloadInfo));
            notifyStatus("message_system_error");
            return false;
        }
        return true;
    }

    /** Resolve the media type from the media URL and reject unsupported types. */
    private boolean checkMediaType() {
        final var mediaUrl = castle.getMediaPaths()[0];
        if (TextUtils.isEmpty(mediaUrl)) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#checkMediaUrl\n" : "") + context.getString(StringIds.errorMediaPath));
            notifyStatus("message_system_error");
            return false;
        }

        mediaType = OfflineUtils.resolveManifestType(context, mediaUrl, castle.getMediaType());
        // WSDCF sources are refused when the app resource disables them.
        if (ManifestType.OTHER == mediaType || (ManifestType.WSDCF == mediaType && !context.getResources().getBoolean(AppBoolIds.wsdcfSupported))) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#checkMediaUrl\n" : "") + context.getString(StringIds.errorUnsupportedMedia));
            notifyStatus("message_system_error");
            return false;
        }

        return true;
    }

    /** Reject the request if another record for the same payload is currently being moved. */
    private boolean checkNotMoving() {
        var cursor = database.rawQuery(
                "select _id from library where status in(3, 4) and universal_name=?;",
                new String[] {universalName});
        while (cursor.moveToNext()) {
            // A record counts as moving only if it is in the moving map; rows with status 3 or 4
            // that are not there do not block.
            if (null != DebugLog.cancelFlags.get(cursor.getInt(0))) {
                notifyStatus("message_now_moving");
                cursor.close();
                return false;
            }
        }
        cursor.close();

        return true;
    }

    /** Resolve the name, the storage location and the output directory. */
    private boolean setLocationAndPath() {
        switch (mediaType) {
            case MPD: {
                // For MPD the identity key serves as both the lookup name and the folder name
                // below offline/.
                universalName = relativePath = castle.getIdentityKey();
                break;
            }
            case WSDCF: {
                var uri = Uri.parse(castle.getMediaPaths()[0]);
                wsdcfSource = OfflineMetadata.loadFromUri(context, uri);
                if (null == wsdcfSource) {
                    DebugLog.errorMessages.add((debugMode ? logTag3 + "#setLocationAndDownloadPath\n" : "") + context.getString(StringIds.errorWsdcfMetadata));
                    notifyStatus("message_system_error");
                    return false;
                }
                universalName = relativePath = wsdcfSource.getCacheName();
                break;
            }
            default:
                break;
        }

        // Fall back to internal storage when the SD card is selected but not available.
        location = String.valueOf(OfflineUtils.getStorageLocationType(context));
        // Falling back to "0" keeps later duplicate and overwrite queries scoped to the storage
        // that is actually used.
        if (location.equals("1") && !OfflineUtils.hasSdCard(context)) location = "0";

        // baseDir is kept so the disk space check and overwrite path rebuild use the same storage
        // root.
        baseDir = OfflineContentUtils.getStorageRoot(context, Integer.parseInt(location));
        outputPath = baseDir + "/offline/" + relativePath;

        return true;
    }

    /**
     * Ask for overwrite confirmation when completed records share the same payload.
     *
     * <p>The method blocks until the user has answered. If an existing record
     * is chosen for overwriting, its id, path and size are taken over; on any
     * other answer the request is abandoned.</p>
     */
    private boolean overwriteExisting() {
        var cursor = database.rawQuery(
                "select _id, path, total_size from library where status=3 and universal_name=? and location=?;",
                new String[] {universalName, location});
        var idArray = new ArrayList<CursorData>();
        while (cursor.moveToNext()) {
            final var item = new CursorData();
            item.id = cursor.getInt(0);
            item.path = cursor.getString(1);
            // An empty stored path is replaced by a random name so the overwrite target never
            // resolves to the bare offline root.
            if (TextUtils.isEmpty(item.path)) item.path = UUID.randomUUID().toString();
            item.totalSize = cursor.getLong(2);
            idArray.add(item);
        }
        cursor.close();
        if (0 < idArray.size()) {
            var ids = new int[idArray.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = idArray.get(i).id;
            }
            DownloadMessenger.getInstance().sendConfirmOverwriteOrPlay(context, ids, title);
            DebugLog.overwriteState = 1;
            // Wait until the user has answered the confirmation.
            while (1 == DebugLog.overwriteState) {
                OfflineUtils.sleepQuietly(100L);
            }
            // If the chosen target id is not among the candidates, no fields are taken over and
            // overwriteId stays 0, so the download proceeds as a new record.
            if (2 == DebugLog.overwriteState) {
                for (var existingRecord : idArray) {
                    if (existingRecord.id == DebugLog.overwriteTargetId) {
                        overwriteId = existingRecord.id;
                        relativePath = existingRecord.path;
                        // outputPath must be rebuilt here because relativePath now points at the
                        // existing record's folder, which deleteContent later clears.
                        outputPath = baseDir + "/offline/" + relativePath;
                        existingSize = existingRecord.totalSize;
                        break;
                    }
                }
                OfflineUtils.cancelNotification(context, DebugLog.overwriteTargetId);
                DebugLog.overwriteState = 0;
                DebugLog.overwriteTargetId = -1;
            } else {
                // A null message updates no row but still drops the record from the active list.
                notifyStatus(null); // cancel without any notification.
                return false;
            }
        }

        return true;
    }

    /**
     * Reject the request if the same revision is already downloaded at the target location.
     *
     * <p>The message includes the existing record id.</p>
     */
    private boolean checkAlreadyDownloaded() {
        var cursor = database.rawQuery(
                "select _id from library where status=3 and universal_name=? and revision=? and location=?;",
                new String[] {universalName, revision, location});
        if (cursor.moveToFirst()) {
            notifyStatus("message_confirm_play", cursor.getInt(0));
            cursor.close();
            return false;
        }
        cursor.close();

        return true;
    }

    /**
     * Fill in revision and title, then check for already downloaded content
     * and overwrite candidates.
     *
     * <p>The title is taken from the castle when available, with the WSDCF
     * source metadata as a fallback.</p>
     */
    private boolean loadExistingRecord() {
        if (ManifestType.MPD == mediaType) {
            revision = castle.getRevision();
            if (null == revision) revision = "";
        }

        if (!TextUtils.isEmpty(castle.getTitle())) {
            title = castle.getTitle();
        }

        // The WSDCF display name is used only when the castle gives no title.
        if (ManifestType.WSDCF == mediaType && TextUtils.isEmpty(title)) {
            if (null != wsdcfSource) {
                title = wsdcfSource.getDisplayName();
            }
        }

        // An identical revision blocks the request before the overwrite prompt, so the user is
        // offered playback instead.
        if (!checkAlreadyDownloaded()) { return false; }

        if (!overwriteExisting()) { return false; }

        return true;
    }

    /**
     * Fail unless the usable space of the storage root, plus the size of the
     * content being overwritten, minus the reserved amount, covers the payload.
     */
    @SuppressLint("UsableSpace")
    private boolean checkDiskSpace() {
        long reservedBytes = OfflineContentUtils.getRemainingBytesAt(context, location);
        // Example: 1000 MB usable plus 300 MB being overwritten minus 200 MB reserved allows a
        // payload of up to 1100 MB.
        if (new File(baseDir).getUsableSpace() + existingSize - reservedBytes < totalSize) {
            notifyStatus("message_error_out_of_disk_space");
            return false;
        }
        return true;
    }

    /** On limited SD-card storage, reject files over 4 GB and put files over 2 GB on hold. */
    private boolean checkSizeLimit() {
        // Location "1" is the SD card choice, as the fallback in setLocationAndPath shows.
        if (location.equals("1") && OfflineUtils.isSdCardReady(context)) {
            if (over4Gb) {
                notifyStatus("message_error_4gb_limit");
                return false;
            }
            if (over2Gb) {
                // The record keeps its size and is held with cause 12 instead of failing, and
                // notifyStatus leaves it in the active list.
                notifyStatus("message_pending_2gb_limit", recordId);
                return false;
            }
        }
        return true;
    }

    /** Request the transformed manifest for the media URL and validate its structure. */
    private boolean requestManifestTransform() {
        var mediaUrl = castle.getMediaPaths()[0];
        if (TextUtils.isEmpty(mediaUrl)) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#requestManifestTransforming\n" : "") + context.getString(StringIds.errorMediaPath));
            notifyStatus("message_system_error");
            return false;
        }

        // Encode spaces and other characters, but keep the URL structure readable.
        if (!TextUtils.isEmpty(mediaUrl) && (-1 != mediaUrl.indexOf(' ') || OfflineUtils.isMultibyte(mediaUrl))) {
            // After full encoding, separators such as "/", ":", "?", "&" and "=" are turned back
            // so that only spaces and similar characters stay encoded.
            mediaUrl = OfflineUtils.urlEncode(mediaUrl).replace("%26", "&").replace("%3D", "=").replace("%3A", ":")
                    .replace("%2F", "/").replace("%3F", "?");
        }

        manifest = DownloadHelper.fetchJson(context,
                context.getString(StringIds.manifestTransformUrl) + "?s=" + OfflineUtils.urlEncode(mediaUrl));
        if (null == manifest) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#requestManifestTransforming\n" : "") + context.getString(StringIds.errorInvalidManifest));
            notifyStatus("message_system_error");
            return false;
        }

        // All four keys are required; later steps read relocations and content without checking
        // that they exist.
        if (manifest.has("meta") && manifest.has("request") && manifest.has("relocations") && manifest.has("content")) {
            final var requestObject = manifest.optJSONObject("request");
            if (null == requestObject) {
                DebugLog.errorMessages.add((debugMode ? logTag3 + "#requestManifestTransforming\n" : "") + context.getString(StringIds.errorInvalidManifest));
                notifyStatus("message_system_error");
                return false;
            }
            // The response must belong to the requested URL.
            if (!mediaUrl.equals(requestObject.optString("src"))) {
                DebugLog.errorMessages.add((debugMode ? logTag3 + "#requestManifestTransforming\n" : "") + context.getString(StringIds.errorInvalidManifest));
                notifyStatus("message_system_error");
                return false;
            }
            return true;
        }

        DebugLog.errorMessages.add((debugMode ? logTag3 + "#requestManifestTransforming\n" : "") + context.getString(StringIds.errorInvalidManifest));
        notifyStatus("message_system_error");
        return false;
    }

    /** Build the download list from the manifest's {@code relocations}. */
    private boolean createDownloadList() {
        final var relocations = manifest.optJSONArray("relocations");
        if (null == relocations) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#createDownloadList\n" : "") + context.getString(StringIds.errorInvalidManifest));
            notifyStatus("message_system_error");
            return false;
        }

        final int length = relocations.length();
        if (0 == length) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#createDownloadList\n" : "") + context.getString(StringIds.errorInvalidManifest));
            notifyStatus("message_system_error");
            return false;
        }

        for (int i = 0; i < length; i++) {
            final var relocation = relocations.optJSONObject(i);
            if (null == relocation) {
                DebugLog.errorMessages.add((debugMode ? logTag3 + "#createDownloadList\n" : "") + context.getString(StringIds.errorInvalidManifest));
                notifyStatus("message_system_error");
                return false;
            }
            DownloadItem item = new DownloadItem();
            try {
                item.url = relocation.getString("src");
                final var dest = relocation.getString("dest");
                // A destination that escapes media/ aborts the whole list, not just this entry.
                if (!isWithinDirectory(tempPath + "/media", dest)) {
                    throw new IOException("invalid dest");
                }
                item.path = "media/" + dest;
            } catch (final Exception ex) {
                DebugLog.errorMessages.add((debugMode ? logTag3 + "#createDownloadList\n" : "") + context.getString(StringIds.errorInvalidManifest));
                notifyStatus("message_system_error");
                return false;
            }
            downloadList.put(item, -1L);
        }

        return true;
    }

    /** Delete the old content at the output path, then release the overwritten record. */
    private boolean deleteContent() {
        // The old content is removed before the move, so the temp directory can take its place at
        // the same output path.
        if (OfflineUtils.deleteDirectory(outputPath)) {
            // An overwriteId of 0 means a new record, so there is no earlier content to release.
            if (0 != overwriteId) {
                OfflineImporter.markContentReady(context, overwriteId);
            }
            return true;
        }

        DebugLog.errorMessages.add((debugMode ? logTag3 + "#deleteContent\n" : "") + context.getString(StringIds.errorDeleteContent));
        notifyStatus("message_system_error");
        return false;
    }

    /** Move the prepared temp directory to the output path. */
    private boolean moveToDownloadDir() {
        if (!OfflineUtils.moveDirectory(tempPath, outputPath)) {
            DebugLog.errorMessages.add((debugMode ? logTag3 + "#moveDownloadDirectory\n" : "") + context.getString(StringIds.errorMoveDirectory));
            notifyStatus("message_system_error");
            return false;
        }
        return true;
    }

    /**
     * Send a message to the UI and update the {@code library} record accordingly.
     *
     * <p>A {@code null} message updates nothing and only releases the record.
     * Except for the 2 GB hold, the record is removed from the active list, and
     * on success the download service is started.</p>
     */
    private void notifyStatus(final String message, final int... args) {
        if (null != message) {
            if (1 == args.length) {
                DownloadMessenger.getInstance().sendMessage(context, message, args[0]);
            } else {
                DownloadMessenger.getInstance().sendMessage(context, message);
            }
        }

        // recordId stays -1 until a row is inserted, so failures before insertPreparingRecord
        // touch no database row.
        if (-1 != recordId) {
            if (null != message) {
                // Failure updates give the row a random path, so it no longer points at any real
                // content folder.
                String[] params = {UUID.randomUUID().toString(), String.valueOf(recordId)};
                String sql;
                switch (message) {
                    case "message_error_out_of_disk_space":
                        sql = "update library set path=?, status=4, cause=11, downloaded_date=create_date where _id=?;";
                        break;
                    case "message_prepare_download_done":
                        // Success replaces the default parameters, since this update takes the
                        // total size instead of a path.
                        params = new String[]{String.valueOf(totalSize), String.valueOf(recordId)};
                        sql = "update library set status=1, total_size=? where _id=?;";
                        break;
                    case "message_pending_2gb_limit":
                        params = new String[]{String.valueOf(totalSize), String.valueOf(recordId)};
                        sql = "update library set total_size=?, cause=12 where _id=?;";
                        break;
                    case "message_error_4gb_limit":
                        sql = "update library set path=?, status=4, cause=13, downloaded_date=create_date where _id=?;";
                        break;
                    case "message_system_error":
                        sql = "update library set path=?, status=4, cause=10, downloaded_date=create_date where _id=?;";
                        break;
                    default:
                        sql = "update library set path=?, status=4, cause=999, downloaded_date=create_date where _id=?;";
                        break;
                }
                database.execSQL(sql, params);
            }

            // Only the 2 GB hold keeps the record active; every other outcome, including a null
            // message, releases it.
            if (null == message || !message.equals("message_pending_2gb_limit")) {
                DebugLog.activeRecordIds.remove(Integer.valueOf(recordId));
                if (null != message && message.equals("message_prepare_download_done")) {
                    DownloadService.startFromQueue(context.getApplicationContext());
                }
            }
        }
    }

    /** Whether {@code relative} resolves to a location below {@code baseDir}. */
    private static boolean isWithinDirectory(final String baseDir, final String relative) {
        if (TextUtils.isEmpty(relative)) return false;
        try {
            final var base = new File(baseDir).getCanonicalFile();
            final var target = new File(base, relative).getCanonicalFile();
            // The trailing separator keeps a sibling such as "media2" from passing as inside
            // "media"; because both paths are canonical, "../" segments and symlinks are resolved
            // first, and a relative that resolves to the base itself is rejected.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (final IOException ex) {
            return false;
        }
    }

    private static class CursorData {
        private int id;
        private String path;
        private long totalSize;
    }
    //endregion
}
