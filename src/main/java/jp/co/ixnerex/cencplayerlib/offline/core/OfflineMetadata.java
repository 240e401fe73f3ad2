/*
 * Converts content descriptors and rows of the wsdmetadata table into a flat Record of strings,
 * and finds and parses the JSON file that sits beside a content file. Records are built from a
 * descriptor (loadFromUri, loadFromPath, both through fromDescriptor) or read back from the
 * database by library id (load), and insert writes one as a row tied to a library id. describe
 * builds a rights text for a content file from the same kind of descriptor. findJsonPath derives
 * the sidecar JSON path from a content file name, and readJson reads and parses that file.
 */
package jp.co.ixnerex.cencplayerlib.offline.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import app.obbezo.TimeLimitTextBuilder;

import app.parcel.DatabaseProvider;

import drm.rights.ContentInfo;
import drm.rights.ContentInfoSources;
import drm.rights.Rights;
import drm.rights.SessionFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class OfflineMetadata {
    /**
     * One string field per wsdmetadata column; fields start as "", but load copies column values
     * as the cursor returns them, so a NULL column gives null.
     */
    public static class Record {
        public String packageUrn="";          // package_urn
        public String bitRate="";             // bit_rate
        public String contentDescription="";  // content_description
        public String contentName="";         // content_name
        public String contentType="";         // content_type
        public String contentUri="";          // content_uri
        public String contentVendor="";       // content_vendor
        public String iconUri="";             // icon_uri
        public String linkUri="";             // link_uri
        public String rightsIssuer="";        // rights_issuer
        public String split="";               // split

        // [0] = icon uri, [1] = its last path segment without the "urn:uuid:" prefix
        public String[] getUrnParts() {
            String urn[] = new String[2];
            if (TextUtils.isEmpty(urn[0] = iconUri))
                return null;
            Uri uri = Uri.parse(urn[0]);
            String part = uri.getLastPathSegment();
            if (null == part)
                return null;
            else
                urn[1] = part.replace("urn:uuid:", "");
            return urn;
        }

        public String getDisplayName() {
            // Empty parts are dropped together with their separators: name "Movie", split "Part1",
            // bitRate "2M" gives "Movie Part1 (2M)"; with both empty it is just "Movie".
            String displayName =
                contentName + (TextUtils.isEmpty(split) ? "" : " " + split)
                    + (TextUtils.isEmpty(bitRate) ? "" : " (" + bitRate + ")");
            return displayName;
        }

        public String getCacheName() {
            // Example: packageUrn "urn:uuid:ab-cd" gives "WSDC_AB-CD".
            String label = "WSDC_" + packageUrn.replace("urn:uuid:", "").toUpperCase();
            return label;
        }
    }

    /**
     * Keeps descriptor fields from putting null into a Record.
     */
    private static String nullToEmpty(String src) {
        return src == null ? "" : src;
    }

    private static Record fromDescriptor(ContentInfo descriptor) {
        // Every field except packageUrn passes through nullToEmpty; packageUrn is copied from
        // getId as returned.
        Record record = new Record();
        record.packageUrn = descriptor.getId();
        record.bitRate = nullToEmpty(descriptor.bitRate);
        record.contentDescription = nullToEmpty(descriptor.description);
        record.contentName = nullToEmpty(descriptor.name);
        // The descriptor's contentUri holds the header's kind (its content type), and its
        // contentId the header's source (the content uri).
        record.contentType = nullToEmpty(descriptor.contentUri);
        record.contentUri = nullToEmpty(descriptor.contentId);
        record.contentVendor = nullToEmpty(descriptor.vendor);
        record.iconUri = nullToEmpty(descriptor.iconUri);
        record.linkUri = nullToEmpty(descriptor.linkUri);
        record.rightsIssuer = nullToEmpty(descriptor.rightsIssuer);
        record.split = nullToEmpty(descriptor.split);
        return record;
    }

    /**
     * The twelve placeholders match the column list in order, so a new column has to be added to
     * both the column list and the argument array. Returns false for a null record, otherwise true
     * when the follow-up query yields a row id other than -1.
     */
    public static boolean insert(Context context, int libraryId, Record record) {
        if (null == record)
            return false;
        SQLiteDatabase db = DatabaseProvider.getInstance(context).getDatabase();
        String sql =
            "insert into wsdmetadata("
                + "library_id, package_urn, bit_rate, content_description, content_name,"
                + " content_type, content_uri, content_vendor, icon_uri, link_uri, rights_issuer, split)"
                + " values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
        db.execSQL(sql, new String[]{String.valueOf(libraryId), record.packageUrn, record.bitRate,
            record.contentDescription, record.contentName, record.contentType, record.contentUri,
            record.contentVendor, record.iconUri, record.linkUri, record.rightsIssuer, record.split});
        // last_insert_rowid is tracked per connection, so it has to run on the same database
        // object right after the insert.
        Cursor cursor = db.rawQuery("select last_insert_rowid();", new String[0]);
        int rowId = -1;
        if (cursor.moveToFirst()) {
            rowId = cursor.getInt(0);
        }
        cursor.close();
        if (-1 != rowId)
            return true;
        return false;
    }

    /**
     * Returns the first row for the library id, or null when there is none; the cursor indexes 0
     * to 10 follow the order of the select list.
     */
    public static Record load(Context context, int libraryId) {
        SQLiteDatabase db = DatabaseProvider.getInstance(context).getDatabase();
        String sql =
            "select package_urn, bit_rate, content_description, "
                + " content_name, content_type, content_uri, content_vendor, "
                + " icon_uri, link_uri, rights_issuer, split "
                + " from wsdmetadata where library_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(libraryId)});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        Record record = new Record();
        record.packageUrn = cursor.getString(0);
        record.bitRate = cursor.getString(1);
        record.contentDescription = cursor.getString(2);
        record.contentName = cursor.getString(3);
        record.contentType = cursor.getString(4);
        record.contentUri = cursor.getString(5);
        record.contentVendor = cursor.getString(6);
        record.iconUri = cursor.getString(7);
        record.linkUri = cursor.getString(8);
        record.rightsIssuer = cursor.getString(9);
        record.split = cursor.getString(10);
        cursor.close();
        return record;
    }

    public static Record loadFromUri(Context context, Uri uri) {
        ContentInfo descriptor;
        try {
            // Any exception from reading the DCF is printed and turned into null, the same result
            // as a null descriptor.
            descriptor = ContentInfoSources.create().fromDcf(context, uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (descriptor == null)
            return null;
        Record record = fromDescriptor(descriptor);
        return record;
    }

    public static Record loadFromPath(String path) {
        // Unlike loadFromUri, nothing is caught here, so an exception from fromFile reaches the
        // caller.
        ContentInfo descriptor = ContentInfoSources.create().fromFile(new File(path));
        if (descriptor == null)
            return null;
        Record record = fromDescriptor(descriptor);
        return record;
    }

    /**
     * Returns "" and logs when the file yields no descriptor; otherwise the session's rights for
     * the descriptor are turned into time-limit text joined with single spaces.
     */
    public static String describe(Context context, String path) {
        ContentInfo descriptor = ContentInfoSources.create().fromFile(new File(path));
        if (descriptor == null) {
            String tag = "BAD";
            OfflineUtils.logInfo(tag, tag);
            return "";
        }
        Rights rights = SessionFactory.create(context).handleContent(descriptor, false);
        String info = new TimeLimitTextBuilder(context).joinWithSeparator(" ", rights);
        return info;
    }

    /**
     * Returns null when opening or reading fails (jstring stays null) or when parsing fails; the
     * whole file is held in memory before parsing.
     */
    public static JSONObject readJson(String path) {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        JSONObject jsobj = null;
        String jstring = null;
        try {
            is = new FileInputStream(new File(path));
            baos = new ByteArrayOutputStream();
            final int SIZE = 1024 * 1024;
            byte[] temp = new byte[SIZE];
            int count;
            for (;;) {
                // read may return fewer bytes than SIZE, so only count bytes are written; -1 marks
                // the end of the stream.
                count = is.read(temp, 0, SIZE);
                if (-1 == count)
                    break;
                baos.write(temp, 0, count);
            }
            jstring = baos.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a failing close on one stream does not skip closing
            // the other.
            if (null != baos) {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != is) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (null != jstring) {
            try {
                jsobj = new JSONObject(jstring);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return jsobj;
    }

    public static String findJsonPath(String dirPath, String contentName) {
        // Everything from the last ".wsdcf" onward is replaced: "movie.wsdcf" gives "movie.json",
        // "a.wsdcf.bak" gives "a.json", and "movie.mp4" gives "movie.mp4.json". Returns null when
        // that file does not exist.
        int index = contentName.lastIndexOf(".wsdcf");
        String jsonName = -1 != index ? contentName.substring(0, index) + ".json" : contentName + ".json";
        String jsonPath = dirPath + "/" + jsonName;
        if (new File(jsonPath).exists())
            return jsonPath;
        return null;
    }
}
