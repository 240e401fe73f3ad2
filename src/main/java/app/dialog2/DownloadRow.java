package app.dialog2;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.offline.StringIds;

import app.parcel.DatabaseProvider;
import app.parcel.DebugLog;

import java.util.UUID;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentUtils;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

/**
 * A row of the library list: a LibraryItem with the values the library sorts, checks and moves
 * by, read from the same library row.
 */
public class DownloadRow extends LibraryItem {
    /**
     * These defaults stay when no library row has this id: location 0, an empty directory, size 0,
     * a null date and an empty label.
     */
    private int location = 0;
    private String contentDir = "";
    private Long fileSize = 0L;
    private String downloadDate = null;
    private String label = "";
    private boolean storageError = false;

    /**
     * showLabelColumn adds the storage name (built-in or SD card) to the row, for the list that
     * mixes both storages.
     */
    public DownloadRow(Context context, int id, boolean showLabelColumn) {
        super(context, id);
        // Only the first matching row is read.
        Cursor cursor = DatabaseProvider.getInstance(context).getDatabase().rawQuery("select location, path, total_size, downloaded_date from library where _id=?;", new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            location = cursor.getInt(0);
            String relativePath = cursor.getString(1);
            // An empty path gets a random name, as in OfflineImporter.importContent, so the
            // directory is never the storage root itself.
            if (TextUtils.isEmpty(relativePath)) {
                relativePath = UUID.randomUUID().toString();
            }
            // The directory is the storage's offline root, then "/", then the relative path. For
            // example, root R with path p gives "R/p".
            contentDir = OfflineContentUtils.getOfflineDir(context, location) + "/" + relativePath;
            fileSize = cursor.getLong(2);
            // Null when the column holds NULL.
            downloadDate = cursor.getString(3);
            // Location 0 is built-in storage and any other value the SD card.
            storageError = 0 != location && !OfflineUtils.hasSdCard(context);
            if (showLabelColumn) {
                label = context.getString(0 == location ? StringIds.location_internal : StringIds.location_sd_card);
            }
        }
        // Closed whether or not a row was found.
        cursor.close();
    }

    /** The stored downloaded_date, which sorts in time order. */
    public String getDownloadDate() {
        return downloadDate;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public boolean hasDownloadError() {
        return isFailed();
    }

    public boolean hasStorageError() {
        return storageError;
    }

    /** The download ended with a DRM error or a revoked licence. */
    public boolean needsLicense() {
        return isDrmError() || isRevoked();
    }

    /** Checked rows show the checked mark (see getPlaceholder). */
    public void setChecked(boolean checked) {
        if (checked) {
            // The checked state is kept by id outside the row, so it survives building the row
            // again for the same id.
            DebugLog.checkedItems.put(getId(), true);
        } else {
            // Removed rather than set to false, so the map holds only checked ids.
            DebugLog.checkedItems.remove(getId());
        }
    }

    public int getLocation() {
        return location;
    }

    /** The row's directory under the offline root of its storage. */
    public String getContentDir() {
        return contentDir;
    }

    public OfflineUtils.ManifestType getManifestType() {
        return getContentType();
    }

    public String getLicenseKey() {
        return getUniversalName();
    }

    public String getLicenseUrl() {
        return getRevision();
    }

    /** The licence retake address of the manifest, opened when no licence is left. */
    public String getBrowsePath() {
        return getVersion();
    }

    public String getDetailText() {
        return getSubtitle();
    }

    /** The storage name, or empty (hidden) outside the list of all storages. */
    public String getRateText() {
        // Empty unless the row was built with showLabelColumn.
        return label;
    }
}
