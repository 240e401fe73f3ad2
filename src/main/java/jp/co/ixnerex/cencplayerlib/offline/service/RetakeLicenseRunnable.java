/*
 * Re-acquires DRM licenses for offline content already stored on the device. doWork empties the
 * retake table, checks the network and the supplied content, then scans every content directory
 * under each storage root. For each stable content it renews the document from its media files and
 * records a retake row when the renewed source matches a source of the supplied content.
 * retakeLicenses then fetches a license for each row and writes it to the license table, and the
 * retake table is emptied again. Failures are added to DebugLog and reported through
 * DownloadMessenger messages, and all SQL runs on the one writable database taken in the
 * constructor.
 */
package jp.co.ixnerex.cencplayerlib.offline.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import app.offline.StringIds;
import app.parcel.DatabaseProvider;
import app.parcel.DebugLog;
import app.parcel.DownloadHelper;
import app.parcel.DownloadMessenger;
import app.parcel.LicenseUtils;
import app.parcel.ParcelManifest;

import java.io.File;
import java.util.Date;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentUtils;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

import app.launch.ParcelDocument;
import app.launch.PlaybackSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief DRMライセンスを取り直すRunnable
 */
public class RetakeLicenseRunnable extends Runner {
    private static final String logTag = RetakeLicenseRunnable.class.getSimpleName();

    /**
     * Document built from the app's playback source; its media sources are what every stored
     * content is matched against.
     */
    private ParcelDocument mContent;
    private SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * When true, error messages get the class and method name prefixed to them.
     */
    private boolean mVerbose;

    public RetakeLicenseRunnable(Context context, PlaybackSource content) {
        mVerbose = OfflineUtils.isDeviceRestricted(context);

        mContent = content.createTrackInfo();
        mContext = context;
        mDatabase = DatabaseProvider.getInstance(context).getWritableDatabase();
    }

    /**
     * Re-parses the renewed content's description into a fresh document and looks only at its
     * first media source; any failed check returns without writing a row.
     */
    private void saveRetake(String contentDir, ParcelDocument renewedContent) throws JSONException {

        ParcelDocument retakeContent = new ParcelDocument();
        // A description that fails local validation is skipped silently.
        if (!retakeContent.validate(new String[]{renewedContent.describe()}, ParcelDocument.ValidationScope.Local)) {
            return;
        }
        if (retakeContent.getMediaSources() == null || retakeContent.getMediaSources().length() == 0) {
            return;
        }
        String mediaUrl = retakeContent.getMediaSources().getJSONObject(0).optString("media_url");
        String licenseUrl = retakeContent.getMediaSources().getJSONObject(0).optString("license_url");
        JSONObject identity = retakeContent.getMediaSources().getJSONObject(0).optJSONObject("identity");
        if (identity == null) {
            return;
        }
        // Universal name is vendor_id and stock_id joined by an underscore, e.g. "v1" and "s9"
        // give "v1_s9"; a missing key contributes an empty part, since optString returns "".
        String universalName = identity.optString("vendor_id") + "_" + identity.optString("stock_id");
        String revision = identity.optString("revision");

        // 同一の配信元のものか判定する
        if (!hasMatchingLicense(licenseUrl, universalName, revision)) {
            return;
        }

        // The stored path joins the content directory and media_url, e.g. "/root/abc" and "m.mp4"
        // give "/root/abc/m.mp4", which retakeLicenses later passes to the license fetch.
        mDatabase.execSQL("replace into retake(universal_name, revision, license_url, media_url_path) values(?, ?, ?, ?)", new String[]{universalName, revision, licenseUrl, contentDir + "/" + mediaUrl});
    }

    /**
     * Returns a path under baseDir for every castle entry, or null when castles is absent, any
     * entry is empty or any file does not exist, so callers get all paths or none; an empty
     * castles array yields an empty array.
     */
    private String[] resolveMediaFiles(ParcelManifest parcelIndex, String baseDir) {
        JSONArray castles = parcelIndex.getCastles();
        if (castles == null) {
            return null;
        }

        String[] mediaPaths = new String[castles.length()];
        for (int iString = 0; iString < mediaPaths.length; iString++) {
            String pathFragment = castles.optString(iString);
            if (TextUtils.isEmpty(pathFragment)) {
                return null;
            }
            mediaPaths[iString] = baseDir + "/" + pathFragment;
            if (!new File(mediaPaths[iString]).exists()) {
                return null;
            }
        }
        return mediaPaths;
    }

    /**
     * Records only name, revision and update time, used when no key set could be fetched.
     */
    private void insertLicense(String universalName, String revision) {
        mDatabase.execSQL("replace into license(universal_name, revision, update_date) values(?, ?, ?);", new String[]{universalName, revision, OfflineUtils.formatTimestamp(new Date())});
    }

    /**
     * One timestamp serves as both licensed and update date; licenseTimes.first is stored as
     * remaining_time and second as purchase_time.
     */
    private void insertLicenseDetail(String universalName, String revision, String keySetId, Pair<Long, Long> licenseTimes) {
        Date now = new Date();
        mDatabase.execSQL("replace into license(universal_name, revision, keyset_id, licensed_date, remaining_time, purchase_time, update_date) values(?, ?, ?, ?, ?, ?, ?);", new String[]{universalName, revision, keySetId, OfflineUtils.formatTimestamp(now), String.valueOf(licenseTimes.first), String.valueOf(licenseTimes.second), OfflineUtils.formatTimestamp(now)});
    }

    /**
     * A source matches when its license URL and universal name are equal, and its revision too
     * unless its identity has no revision key; sources without identity are skipped. Media sources
     * are already known non-empty from checkContent.
     */
    private boolean hasMatchingLicense(String licenseUrl, String universalName, String revision) throws JSONException {
        int length = mContent.getMediaSources().length();
        for (int i = 0; i < length; i++) {
            String URL = mContent.getMediaSources().getJSONObject(i).optString("license_url");
            JSONObject identity = mContent.getMediaSources().getJSONObject(i).optJSONObject("identity");
            if (identity == null) {
                continue;
            }
            String uName = identity.optString("vendor_id") + "_" + identity.optString("stock_id");
            // An absent revision key becomes null, which accepts any revision.
            String rev = identity.has("revision") ? identity.optString("revision") : null;
            if (URL.equals(licenseUrl) && uName.equals(universalName) && (rev == null || rev.equals(revision))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the int argument only when exactly one is given; with none or several, the message
     * goes out without one.
     */
    private void showMessage(String msgName, int... e) {
        if (1 == e.length) {
            DownloadMessenger.getInstance().sendMessage(mContext, msgName, e[0]);
        } else {
            DownloadMessenger.getInstance().sendMessage(mContext, msgName);
        }
    }

    /**
     * Requires the content's description to parse and at least one media source; otherwise it logs
     * an invalid-content message, sends a system error and returns false.
     */
    private boolean checkContent() {
        if (new ParcelDocument().parseDocument(mContent.describe()) && mContent.getMediaSources() != null && mContent.getMediaSources().length() != 0) {
            return true;
        }

        String message = (mVerbose ? logTag + "#checkCastle\n" : "") + mContext.getString(StringIds.messageInvalidContent);
        DebugLog.errorMessages.add(message);
        showMessage("message_system_error");
        return false;
    }

    /**
     * Fails with no network, or on any network other than WiFi when mobile data is not allowed.
     */
    private boolean checkNetwork() {
        // ネットワークチェック
        OfflineUtils.NetworkType networkType = OfflineUtils.getNetworkType(mContext);
        if (OfflineUtils.NetworkType.OFF == networkType) {
            showMessage("message_error_no_network");
            return false;
        } else if (!DownloadHelper.isMobileDataAllowed(mContext) && OfflineUtils.NetworkType.WIFI != networkType) {
            showMessage("message_error_no_wifi");
            return false;
        }
        return true;
    }

    private void clearRetakes() {
        mDatabase.execSQL("delete from retake");
    }

    private void retakeDownloads() throws JSONException {
        // 手持ち端末内と、SDカード双方のコンテンツをチェックする
        int storageLength = OfflineUtils.hasSdCard(mContext) ? 2 : 1;
        for (int iStorage = 0; iStorage < storageLength; iStorage++) {
            // コンテンツの格納ルートディレクトリ
            String offlineRootDir = OfflineContentUtils.getOfflineDir(mContext, iStorage);

            // コンテンツ格納ルートディレクトリの直下のディレクトリ（＝コンテンツが格納されたディレクトリ）を列挙する
            File[] contentDirs = new File(offlineRootDir).listFiles();
            // listFiles returns null when the root is missing or unreadable, so that storage is
            // skipped.
            if (contentDirs == null) {
                continue;
            }
            for (File contentDir : contentDirs) {
                if (!contentDir.isDirectory()) {
                    continue;
                }
                // コンテンツを構成するJSONを読み込む
                String contentPath = offlineRootDir + "/" + contentDir.getName();
                ParcelManifest parcelIndex = new ParcelManifest();
                // Content whose manifest does not load or is not stable is left alone.
                if (!parcelIndex.loadFromDirectory(contentPath) || !parcelIndex.isStable()) {
                    continue;
                }

                String[] mediaPaths = resolveMediaFiles(parcelIndex, contentPath);
                if (mediaPaths == null) {
                    continue;
                }

                ParcelDocument renewedContent = mContent.renewFromFiles(mediaPaths);
                // The && chain stops at the first failure, so renewed.json is saved only for a
                // renewed document and castles are normalized only after that save; a retake row
                // needs all three to succeed.
                if (renewedContent != null && renewedContent.saveRenewed(contentPath + "/renewed.json") && parcelIndex.normalizeCastles()) {
                    saveRetake(contentPath, renewedContent);
                }
            }
        }
    }

    /**
     * Each row gives a key set fetch; a null key set stores a bare license row, otherwise the
     * durations read from the key set are stored with it.
     */
    private void retakeLicenses() {
        Cursor cursor = mDatabase.rawQuery("select universal_name, revision, license_url, media_url_path from retake", new String[0]);

        while (cursor.moveToNext()) {
            String universalName = cursor.getString(0);
            String revision = cursor.getString(1);
            String licenseUrl = cursor.getString(2);
            String castleUrl = cursor.getString(3);

            String keySetId = LicenseUtils.fetchEncryptedLicense(mContext, castleUrl, licenseUrl);
            if (keySetId == null) {
                insertLicense(universalName, revision);
            } else {
                insertLicenseDetail(universalName, revision, keySetId, LicenseUtils.getDurationFromKeySet(mContext, licenseUrl, keySetId));
            }
        }
        cursor.close();
    }

    @Override
    protected void doWork() {
        OfflineUtils.logInfo(logTag, "retake license !!");
        try {
            // Clearing first drops rows left by an earlier run, so they are never relicensed here.
            clearRetakes();
            // ネットワーク状態を判定
            if (!checkNetwork()) {
                return;
            }
            // アプリから渡されたコンテンツ情報を判定
            if (!checkContent()) {
                return;
            }

            // retakeテーブルを構築する
            retakeDownloads();

            // retake テーブルを見てライセンスを取り直す
            retakeLicenses();

            // retakeテーブルを空にする
            clearRetakes();

            // Sent only after every step has run without an exception.
            showMessage("message_retake_license_done");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends the run here with a system error message, e.g. one thrown by JSON
            // parsing.
            String message = (mVerbose ? logTag + "#run\n" : "") + e.getLocalizedMessage();
            DebugLog.errorMessages.add(message);
            showMessage("message_system_error");
        }
    }
}
