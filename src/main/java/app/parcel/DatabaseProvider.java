package app.parcel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Process-wide helper for the offline database: the downloaded contents (library), their
 * licences (license), the licences to take again (retake) and the WSDCF metadata (wsdmetadata).
 */
public class DatabaseProvider extends SQLiteOpenHelper {

    /**
     * One helper per process, so every caller shares one connection.
     */
    private static DatabaseProvider instance = null;

    private DatabaseProvider(Context context) {
        // Schema version 1. onUpgrade is empty, so raising the version leaves the tables as they
        // are.
        super(context, "offline.db", null, 1);
    }

    public static synchronized DatabaseProvider getInstance(Context context) {
        if (null == instance) {
            // The application context, so the singleton holds no activity.
            instance = new DatabaseProvider(context.getApplicationContext());
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        // Opens or creates the database on first use; that is disk work, so keep it off the UI
        // thread.
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // status: 0 paused, 1 pending, 2 downloading, 3 done, 4 failed, 5 to delete, 9 scan mark.
        // A new download is listed in the download history (history=1) until it is removed there.
        db.execSQL("create table library (_id integer primary key autoincrement, universal_name text, revision text,"
                + " path text, location integer default 0, status integer default 0, cause integer default 0,"
                + " history integer default 1, title text, total_size integer default 0, downloaded_size integer default 0,"
                + " downloaded_date text default '', create_date text, start_position integer default 0, duration integer default 0,"
                + " allow_playback integer default 0, overwrite_id integer default 0);");
        // A second insert for the same universal_name and revision fails on the primary key.
        db.execSQL("create table license (universal_name text, revision text, keyset_id text default '', licensed_date text,"
                + " remaining_time integer, purchase_time integer, played_date text, update_date text,"
                + " primary key (universal_name, revision));");
        // One pending retake per content revision, under the same key as license.
        db.execSQL("create table retake (universal_name text, revision text, license_url text, media_url_path text,"
                + " primary key (universal_name, revision));");
        // library_id is the library _id that the metadata belongs to.
        db.execSQL("create table wsdmetadata (_id integer primary key autoincrement, library_id integer, package_urn text,"
                + " bit_rate text, content_description text, content_name text, content_type text, content_uri text,"
                + " content_vendor text, icon_uri text, link_uri text, rights_issuer text, split text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
