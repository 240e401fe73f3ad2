/*
 * Prepares a license for one library entry and returns the entry's id, or -1 on failure.
 * acquireLicense waits until the entry is free in the shared activeLibraries map, reads the
 * entry's row and loads the parcel manifest from its content directory. It then takes one of three
 * paths: it stores an unlimited license when there is no license server, keeps a stored license
 * that is still usable, or fetches a key set from the server and stores it with its durations.
 * Every return path clears the entry's activeLibraries mark and resets the static downloading
 * flag, and each failure adds an error string to DebugLog.errorMessages.
 */
package app.parcel;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import app.offline.StringIds;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentUtils;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

import java.io.File;
import java.util.Date;

public class LicenseAcquireTask extends BackgroundTask<Integer> {

    private final int libraryId;
    /**
     * Set to true on entry to acquireLicense and back to false before each return; shared by all
     * instances.
     */
    public static volatile boolean downloading = false;

    public LicenseAcquireTask(Context context, int libraryId) {
        super(context);
        this.libraryId = libraryId;
    }

    /**
     * Writes a row without licensed_date. LicenseUtils.queryLicenseDuration reads such a row as
     * registered but not licensed, so getLicenseRemaining returns -Long.MAX_VALUE for it.
     */
    private void saveBasicLicense(SQLiteDatabase db, String universalName, String revision) {

        db.execSQL("REPLACE INTO license(universal_name, revision, update_date) VALUES(?, ?, ?);",
                new String[] { universalName, revision, OfflineUtils.formatTimestamp(new Date()) });
    }

    /**
     * Long.MAX_VALUE for both durations is the unlimited marker: queryLicenseDuration leaves it
     * unchanged and getLicenseRemaining returns Long.MAX_VALUE.
     */
    private void saveUnlimitedLicense(SQLiteDatabase db, String universalName, String revision) {
        Date now = new Date();

        db.execSQL(
                "REPLACE INTO license(universal_name, revision, licensed_date, remaining_time, purchase_time, update_date) VALUES(?, ?, ?, ?, ?, ?);",
                new String[] { universalName, revision, OfflineUtils.formatTimestamp(now),
                        String.valueOf(Long.MAX_VALUE), String.valueOf(Long.MAX_VALUE), OfflineUtils.formatTimestamp(now) });
    }

    /**
     * The pair's first value goes to remaining_time and its second to purchase_time, both in
     * seconds as LicenseUtils reads them; the key set id is the encrypted Base64 text from
     * fetchEncryptedLicense.
     */
    private void saveKeySetLicense(
            SQLiteDatabase db, String universalName, String revision, String keySetId, Pair<Long, Long> duration) {

        Date now = new Date();

        db.execSQL(
                "REPLACE INTO license(universal_name, revision, keyset_id, licensed_date, remaining_time, purchase_time, update_date) VALUES(?, ?, ?, ?, ?, ?, ?);",
                new String[] { universalName, revision, keySetId, OfflineUtils.formatTimestamp(now),
                        String.valueOf(duration.first), String.valueOf(duration.second), OfflineUtils.formatTimestamp(now) });

    }

    @Override
    public Integer acquireLicense() {
        downloading = true;

        final Context context = getContext();

        // wait until no other task works on this library entry
        while(null != DebugLog.activeLibraries.get(libraryId)) {
            OfflineUtils.sleepQuietly(100);
        }
        // The mark is put only after the loop sees the entry free, and each return below removes
        // it so that waiting tasks can continue.
        DebugLog.activeLibraries.put(libraryId, true);

        DatabaseProvider dbProvider = DatabaseProvider.getInstance(context);
        SQLiteDatabase db = dbProvider.getDatabase();

        String universalName;
        String revision;
        String path;
        int location;

        {
            Cursor cursor = db.rawQuery("select universal_name, revision, path, location from library where _id=?;",
                    new String[] { String.valueOf(libraryId) });
            // A missing row ends the task at once, before any manifest is read.
            if (!cursor.moveToFirst()) {
                cursor.close();
                DebugLog.errorMessages.add(context.getString(StringIds.matchmake));
                DebugLog.activeLibraries.remove(libraryId);
                downloading = false;
                return -1;
            }

            universalName = cursor.getString(0);
            revision = cursor.getString(1);
            path = cursor.getString(2);
            location = cursor.getInt(3);

            cursor.close();
        }

        String contentDirPath = OfflineContentUtils.getOfflineDir(context, location) + "/" + path;
        ParcelManifest parcelManifest = new ParcelManifest();

        if (!parcelManifest.loadFromDirectory(contentDirPath)) {
            DebugLog.errorMessages.add(context.getString(StringIds.star));
            DebugLog.activeLibraries.remove(libraryId);
            downloading = false;
            return -1;
        }

        String mediaFileName = parcelManifest.getMediaUrl();

        // The media file named in the manifest must exist; fetchEncryptedLicense later parses its
        // canonical path as a DASH manifest.
        if (TextUtils.isEmpty(mediaFileName) ||
                !(new File(OfflineUtils.getCanonicalPath(contentDirPath + "/" + mediaFileName))).exists()) {
            DebugLog.errorMessages.add(context.getString(StringIds.hold));
            DebugLog.activeLibraries.remove(libraryId);
            downloading = false;
            return -1;
        }

        String mediaFilePath = OfflineUtils.getCanonicalPath(contentDirPath + "/" + mediaFileName);

        String licenseServerUri = parcelManifest.getLicenseUrl();

        // no license server: store it as playable without limits
        if (TextUtils.isEmpty(licenseServerUri)) {
            saveUnlimitedLicense(db, universalName, revision);
            DebugLog.activeLibraries.remove(libraryId);
            downloading = false;
            return libraryId;
        }

        // A result of 0 (expired or unreadable dates), Long.MIN_VALUE (no row) or
        // -9223372036854775807, which equals -Long.MAX_VALUE (row without a licensed date), leads
        // on to fetching; any other value, including Long.MAX_VALUE and other negative values,
        // ends the task with success.
        long remainingLicensePeriod = LicenseUtils.getLicenseRemaining(context, universalName, revision);
        // a usable license is already stored
        if (0L != remainingLicensePeriod &&  Long.MIN_VALUE != remainingLicensePeriod && -9223372036854775807L != remainingLicensePeriod) {
            DebugLog.activeLibraries.remove(libraryId);
            downloading = false;
            return libraryId;
        }

        // is the license still valid
        Long expirationDate = parcelManifest.getLicenseExpiry();

        // The expiry is compared with the current epoch time in milliseconds; a missing or past
        // expiry saves a basic row and fails.
        if (null == expirationDate || expirationDate < (new Date()).getTime()) {

            DebugLog.errorMessages.add(context.getString(StringIds.analogue));
            DebugLog.activeLibraries.remove(libraryId);

            saveBasicLicense(db, universalName, revision);
            downloading = false;
            return -1;
        }

        // A null result covers every fetch failure, from an unreadable manifest to an empty key
        // set.
        String keySetId = LicenseUtils.fetchEncryptedLicense(context, mediaFilePath, licenseServerUri);

        if (null == keySetId) {

            DebugLog.errorMessages.add(context.getString(StringIds.analogue));
            DebugLog.activeLibraries.remove(libraryId);

            saveBasicLicense(db, universalName, revision);
            downloading = false;
            return -1;
        }

        // If the duration query fails it yields (0, 0). Stored that way, the row makes
        // getLicenseRemaining return 0, so a later run fetches again.
        saveKeySetLicense(db, universalName, revision, keySetId,
                LicenseUtils.getDurationFromKeySet(context, licenseServerUri, keySetId));
        DebugLog.activeLibraries.remove(libraryId);
        downloading = false;
        return libraryId;
    }
}
