/*
 * Manages offline Widevine licenses kept in the license table. It fetches a key set for a DASH
 * manifest, stores it RSA-encrypted as Base64 text, and turns stored rows into remaining playback
 * and purchase seconds. queryLicenseDuration maps each row state to a pair of seconds that uses
 * sentinel values, and getLicenseRemaining folds that pair into one number. Updates ask the DRM
 * helper for current durations and write them back. updateLicenseAsync runs the first try on the
 * calling thread and one retry on a background HandlerThread.
 */
package app.parcel;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import app.device.UiModes;
import app.offline.AppBoolIds;
import app.offline.StringIds;
import identity.IdStore;
import identity.UserAgentBuilder;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LicenseUtils {

    /**
     * The prefixed user agent is always built first. When the useUserAgentPrefix resource is
     * false, it is replaced by one from the second builder with a platform entry of AndroidTV or
     * Android.
     */
    private static HttpDataSource.Factory createDataSourceFactory(Context context) {
        String userAgent = (new UserAgentBuilder(context, IdStore.forApplication(context).getOrCreateId()))
                .forPrefix(PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(context.getString(StringIds.userAgentPrefKey), context.getString(StringIds.quotient)));

        if (!context.getResources().getBoolean(AppBoolIds.useUserAgentPrefix)) {

            Map<String, String> map = new HashMap<String, String>();
            map.put("platform", UiModes.isTelevision(context) ? "AndroidTV" : "Android");
            userAgent = (new app.identity.UserAgentBuilder(context, IdStore.forApplication(context).getOrCreateId()))
                    .buildUserAgent(null, null, map);
        }

        return new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
    }

    /**
     * Folds the (remaining, total) pair from queryLicenseDuration into one value, checking
     * sentinels first: 0 in either gives 0, (MIN, MIN) for no row gives Long.MIN_VALUE, (MIN, MAX)
     * for a row without a licensed date gives -Long.MAX_VALUE, and (MAX, MAX) gives
     * Long.MAX_VALUE.
     */
    public static long getLicenseRemaining(Context context, String universalName, String revision) {

        Pair<Long, Long> times = queryLicenseDuration(context, universalName, revision);

        long remaining = times.first;
        long total = times.second;

        if (0L == remaining || 0L == total) {
            return 0L;
        }

        if (Long.MIN_VALUE == remaining && Long.MIN_VALUE == total) {
            return Long.MIN_VALUE;
        }

        if (Long.MIN_VALUE == remaining && Long.MAX_VALUE == total) {
            return -Long.MAX_VALUE;
        }

        if ((Long.MAX_VALUE == remaining && Long.MAX_VALUE == total)) {
            return Long.MAX_VALUE;
        }

        // With one side unlimited, the other side is returned unchanged, so a negated total can
        // come back negative.
        if (Long.MAX_VALUE != remaining && Long.MAX_VALUE == total) {
            return remaining;
        }
        if (Long.MAX_VALUE == remaining) {
            return total;
        }
        // Otherwise the smaller window wins and is signed by which one it is: remaining 3600 with
        // total -7200 gives 3600, while remaining 7200 with total 3600 or -3600 gives -3600.
        if (remaining <= Math.abs(total)) {
            return remaining;
        }else{
            return -Math.abs(total);
        }
    }

    /**
     * Returns (remaining seconds, total seconds) for one license row. The sentinels are (MIN, MIN)
     * when there is no row, (MIN, MAX) when licensed_date is empty, (0, 0) when update_date cannot
     * be parsed, and (MAX, MAX) when both stored values are unlimited.
     */
    public static Pair<Long, Long> queryLicenseDuration(Context context, String universalName, String revision) {
        DatabaseProvider dbProvider = DatabaseProvider.getInstance(context);
        SQLiteDatabase db = dbProvider.getDatabase();
        Pair<Long, Long> durationLicense;

        Cursor cursor = db.rawQuery(
                "select licensed_date, remaining_time, purchase_time, played_date, update_date from license where universal_name=? and revision=?;",
                new String[] { universalName, revision });

        // The count is taken before the cursor moves; the defaults below stay in place when there
        // is no row.
        boolean isLicensed = 0 != cursor.getCount();

        String licenseDate = "";
        String playedDate = "";
        String updateDate = "";
        long remaining = 0L;
        long total = 0L;
        if (cursor.moveToFirst()) {
            licenseDate = cursor.getString(0);
            remaining = cursor.getLong(1);
            total = cursor.getLong(2);
            playedDate = cursor.getString(3);
            updateDate = cursor.getString(4);
        }

        cursor.close();

        if (!isLicensed) {
            durationLicense = Pair.create(Long.MIN_VALUE, Long.MIN_VALUE);
        } else if (TextUtils.isEmpty(licenseDate)) {
            durationLicense = Pair.create(Long.MIN_VALUE, Long.MAX_VALUE);
        } else {
            Date date = OfflineUtils.parseDateTime(updateDate);

            if (date == null) {
                durationLicense = Pair.create(0L, 0L);
            } else {
                // update_date is cut to whole seconds, so 10:00:00.700 counts as 10:00:00.
                long updateMs = (long) Math.floor(date.getTime() / 1000.0) * 1000L;
                // no change in duration
                if (Long.MAX_VALUE == remaining && Long.MAX_VALUE == total) {
                    // nothing to do here
                } else {
                    // set remaining seconds to duration
                    if (Long.MAX_VALUE != remaining) {
                        // Remaining is measured from update_date and floored at 0: a stored 3600
                        // at 10:00:00, checked at 10:30:00, gives 1800.
                        long time = new Date(updateMs + (remaining * 1000L)).getTime() - new Date().getTime();
                        time /= 1000L;
                        OfflineUtils.logInfo("OfflineLicenseUtils", "remain: " + time);
                        remaining = Math.max(0L, time);
                    }
                    // set total seconds to duration
                    if (Long.MAX_VALUE != total) {
                        // With no played_date, the stored total is returned negated unless
                        // remaining is unlimited; getLicenseRemaining compares it through
                        // Math.abs.
                        if (playedDate.isEmpty()) {
                            // playback has not started yet
                            if (Long.MAX_VALUE != remaining)
                                total *= -1;
                        } else {
                            date = OfflineUtils.parseDateTime(playedDate);

                            if (date == null)
                                total = 0L;
                            else {
                                // Once played_date is set, the total counts down from that time,
                                // the same way remaining counts down from update_date, and is
                                // floored at 0.
                                long time = new Date(date.getTime() + (total * 1000L)).getTime() - new Date().getTime();
                                time /= 1000L;
                                OfflineUtils.logInfo("OfflineLicenseUtils", "remain: " + time);
                                total = Math.max(0L, time);
                            }
                        }
                    }
                    // check expired(either over remaining seconds or total seconds)
                    if (0 == remaining || 0 == total) {
                        remaining = 0L;
                        total = 0L;
                    }
                }

                durationLicense = Pair.create(remaining, total);
            }
        }

        return durationLicense;
    }

    /**
     * Returns the new key set as encrypted Base64 text, or null on any failure. The media file is
     * parsed as a DASH manifest, and the first period's adaptation set of type 2 is used, or else
     * the one of type 1. The format of that set's first representation is sent to the license
     * server.
     */
    public static String fetchEncryptedLicense(Context context, String mediaFilePath, String licenseServerUri) {
        File manifestFile = new File(mediaFilePath);
        Uri manifestUri = Uri.fromFile(manifestFile);

        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(manifestFile);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        DashManifest manifest;

        try {
            manifest = new DashManifestParser().parse(manifestUri, inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (manifest.getPeriodCount() < 1) {
            return null;
        }

        Period period = manifest.getPeriod(0);
        int adaptationSet = period.getAdaptationSetIndex(2);

        if (adaptationSet == -1) {
            adaptationSet = period.getAdaptationSetIndex(1);
            if (adaptationSet == -1)
                return null;
        }

        AdaptationSet videoAdaptationSet = period.adaptationSets.get(adaptationSet);

        if (videoAdaptationSet.representations.isEmpty()) {
            return null;
        }

        Format format = videoAdaptationSet.representations.get(0).format;
        byte[] keySetId;
        Pair<Long, Long> dl;

        try {
            OfflineLicenseHelper offlineLicenseHelper = OfflineLicenseHelper.newWidevineInstance(
                    licenseServerUri, false, createDataSourceFactory(context), new DrmSessionEventListener.EventDispatcher());

            // downloadLicense contacts the license server through the helper's HTTP factory and
            // returns the raw key set id.
            keySetId = offlineLicenseHelper.downloadLicense(format);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            // A second helper reads the durations of the new key set, and they are only logged; a
            // failure here still returns null even though a key set was downloaded.
            OfflineLicenseHelper offlineLicenseHelper = OfflineLicenseHelper.newWidevineInstance(
                    licenseServerUri, false, createDataSourceFactory(context), new DrmSessionEventListener.EventDispatcher());

            dl = offlineLicenseHelper.getLicenseDurationRemainingSec(keySetId);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        OfflineUtils.logInfo("OfflineLicenseUtils", " LicenseUtils remaining Play time : " + dl.first + ", Purchase time : " + dl.second);

        // An empty key set id counts as a failure.
        if (keySetId.length == 0)
            return null;

        return encodeKeySet(context, keySetId);
    }

    /**
     * Returns the decrypted key set, or null when there is no row, keyset_id is empty or decoding
     * fails.
     */
    public static byte[] loadKeySet(Context context, String universalName, String revision) {
        DatabaseProvider dbProvider = DatabaseProvider.getInstance(context);
        SQLiteDatabase db = dbProvider.getDatabase();
        String keySetId;
        byte[] keySet = null;
        boolean isInvalid = false;

        Cursor cursor = db.rawQuery("select keyset_id from license where universal_name=? and revision=?;",
                new String[] { universalName, revision });

        if (cursor.moveToFirst() && !(keySetId = cursor.getString(0)).isEmpty()) {
            keySet = LicenseUtils.decodeKeySet(context, keySetId);

            isInvalid = null == keySet;
        }
        cursor.close();

        // a stored key set that cannot be decoded is removed
        if (isInvalid) {
            db.execSQL("delete from license where universal_name=? and revision=?;",
                    new String[] { universalName, revision });
        }

        return keySet;
    }

    /**
     * Takes the encrypted Base64 text as stored. If it cannot be decoded, the null key set goes to
     * the helper, and any exception there yields (0, 0).
     */
    public static Pair<Long, Long> getDurationFromKeySet(Context context, String licenseServerUri, String keySet) {
        return queryDurationFromKeySet(context, licenseServerUri, decodeKeySet(context, keySet));
    }

    /**
     * Never throws: an exception from building or querying the helper returns (0, 0), which reads
     * as expired once stored.
     */
    public static Pair<Long, Long> queryDurationFromKeySet(Context context, String licenseServerUri, byte[] keySet) {
        Pair<Long, Long> dl = Pair.create(0L, 0L);

        try {
            OfflineLicenseHelper offlineLicenseHelper = OfflineLicenseHelper.newWidevineInstance(
                    licenseServerUri, false, createDataSourceFactory(context), new DrmSessionEventListener.EventDispatcher());
            dl = offlineLicenseHelper.getLicenseDurationRemainingSec(keySet);
        } catch (Exception e) {
            e.printStackTrace();

            return dl;
        }

        return dl;
    }

    /**
     * Unlike queryDurationFromKeySet, this lets exceptions reach the caller, and the holder
     * releases the helper on every exit from the try block.
     */
    public static Pair<Long, Long> queryDurationWithClose(Context context, String licenseServerUri, byte[] keySet) throws Exception {
        OfflineLicenseHelper offlineLicenseHelper = OfflineLicenseHelper.newWidevineInstance(
                licenseServerUri, false, createDataSourceFactory(context), new DrmSessionEventListener.EventDispatcher());

        try(AutoCloseable c = LicenseHelperHolder.wrap(offlineLicenseHelper)) {
            return offlineLicenseHelper.getLicenseDurationRemainingSec(keySet);
        }
    }

    /**
     * runUntilResult treats a null result as failure and retries once.
     */
    private interface ResultTask<T> {
        T compute();
    }

    private static class LicenseWorker {
        /**
         * One background-priority thread serves the whole process and is started by the static
         * block; each LicenseWorker only adds a Handler on its looper.
         */
        private static final HandlerThread thread = new HandlerThread("OfflineLicenseUtils", Process.THREAD_PRIORITY_BACKGROUND);

        private final Handler handler;

        static {
            thread.start();
        }

        private LicenseWorker() {
            handler = new Handler(thread.getLooper());
        }

        /**
         * The retry's result is ignored.
         */
        private static void runTask(ResultTask task) {
            task.compute();
        }

        // runs the task at once; on a null result it is run once more on the worker thread
        static <T> T runUntilResult(ResultTask<T> task) {
            // The first try runs on the calling thread, and its result is returned unchanged even
            // when null; any retry finishes later and nothing reports its result.
            T result = task.compute();

            if (null == result) {
                LicenseWorker instance = new LicenseWorker();

                instance.handler.post(() -> {
                    runTask(task);
                });
            }

            return result;
        }
    }

    private static Boolean tryUpdateLicense(Context context, String universalName, String revision, String licenseServerUri) {
        return tryUpdateLicenseBody(context, universalName, revision, licenseServerUri);
    }

    /**
     * Reverses encodeKeySet: the Base64 text is decoded back to bytes and then RSA-decrypted
     * through KeyManager; any exception gives null.
     */
    public static byte[] decodeKeySet(Context context, String base64) {
        try {
            KeyManager keyManager = new KeyManager(context);

            return keyManager.decryptRsa(Base64.decode(base64, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * RSA-encrypts the key set through KeyManager and Base64-encodes it with the DEFAULT flag,
     * which wraps long output with line breaks; any exception gives null.
     */
    public static String encodeKeySet(Context context, byte[] keySetId) {
        try {
            KeyManager keyManager = new KeyManager(context);

            return Base64.encodeToString(keyManager.encryptRsa(keySetId), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Returns true or null, never false, because runUntilResult retries only on null.
     */
    private static Boolean tryUpdateLicenseBody(Context context, String universalName, String revision, String licenseServerUri) {
        try {
            updateLicense(context, universalName, revision, licenseServerUri);
            Log.d("OfflineLicenseUtils", "tryUpdateLicenseBody succeeded");
            return true;
        } catch (Exception e) {
            Log.w("OfflineLicenseUtils", "tryUpdateLicenseBody catch", e);
        }

        return null;
    }

    /**
     * The first update, with its network call, runs on the calling thread; only a failed try is
     * repeated on the worker thread.
     */
    public static void updateLicenseAsync(Context context, String universalName, String revision, String licenseServerUri) {
        LicenseUtils.LicenseWorker.runUntilResult(() -> tryUpdateLicense(context, universalName, revision, licenseServerUri));
    }

    private static void updateLicense(Context context, String universalName, String revision, String licenseServerUri) throws Exception {

        // A row with no usable key set ends here without an exception, and tryUpdateLicenseBody
        // counts that as success.
        byte[] keySetId = LicenseUtils.loadKeySet(context, universalName, revision);

        if (null == keySetId)
            return;

        // Exceptions from the DRM query propagate, so nothing is written when it fails.
        Pair<Long, Long> times = queryDurationWithClose(context, licenseServerUri, keySetId);

        Date updateDate = new Date();
        DatabaseProvider dbProvider = DatabaseProvider.getInstance(context);
        SQLiteDatabase db = dbProvider.getDatabase();

        db.execSQL(
                "update license set remaining_time=?, update_date=? where universal_name=? and revision=?;",
                new String[] { String.valueOf(times.first), OfflineUtils.formatTimestamp(updateDate), universalName, revision });

        // purchase_time and played_date change only when the new total differs from the stored
        // one. A stored 172800 and a new 172700 set played_date to now, while an equal value
        // leaves played_date alone, so queryLicenseDuration keeps counting from the earlier time.
        db.execSQL(
                "update license set purchase_time=?, played_date=? where purchase_time<>? and universal_name=? and revision=?;",
                new String[] { String.valueOf(times.second), OfflineUtils.formatTimestamp(updateDate), String.valueOf(times.second), universalName, revision });
    }

}
