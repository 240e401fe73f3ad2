/*
 * Builds the display model for one library row. The constructor reads the row's columns by id. For
 * statuses 1 to 4 it also loads the parcel manifest from the content directory and picks a cached
 * or newly decoded thumbnail. It then turns the numeric status and cause into flags, a status
 * string, size text and progress, using live sizes from DebugLog.sizeInfo where present. Later
 * calls to getPlaceholder and getStatusText also read the shared DebugLog maps, so their results
 * can change without rebuilding the item.
 */
package app.dialog2;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

import app.offline.DimenIds;
import app.offline.DrawableIds;
import app.offline.StringIds;

import app.parcel.DatabaseProvider;
import app.parcel.DebugLog;
import app.parcel.LicenseUtils;
import app.parcel.ParcelManifest;
import app.parcel.ThumbnailCache;

import java.math.BigDecimal;
import java.math.RoundingMode;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentUtils;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineMetadata;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

/**
 * Flags are set only in the constructor's status switch, and several can hold at once; for
 * example, status 5 sets isActive, isFailed and isCompleted together.
 */
public class LibraryItem {
    private int libraryId;
    private OfflineUtils.ManifestType contentType = OfflineUtils.ManifestType.OTHER;
    private String path = "";
    private String universalName = "";
    private String revision = "";
    private boolean isPending = false;
    private boolean isActive = false;
    private boolean isFailed = false;
    private boolean isCompleted = false;
    private boolean isExpired = false;
    private boolean isDrmError = false;
    private boolean isRevoked = false;
    /**
     * When true, getThumbnail returns the shared fallback image and getPlaceholder uses
     * placeholderDefaultThumb whatever the status is; only setDefaultThumbnail changes it after
     * construction.
     */
    private boolean useDefaultThumbnail;

    private String title = "";
    private String subtitle = "";
    private String date = "";
    private String statusText = "";
    private String sizeText = "";
    private int percent = 0;
    private String percentText = "";
    private String version = "";
    /**
     * Set only for statuses 1 to 4, and only for MPD content whose remaining license time is 0 or
     * the unset marker; it makes an active item use the default placeholder.
     */
    private boolean isDurationUnknown = false;
    private Bitmap thumbnail;
    private Bitmap noThumbnail;

    public LibraryItem(Context context, int id) {
        libraryId = id;
        useDefaultThumbnail = false;

        // The fallback image is shared by all items through the cache key no_thumbnail, so it is
        // decoded at most once while the cache still holds it.
        noThumbnail = ThumbnailCache.getInstance(context).get("no_thumbnail");
        if (noThumbnail == null) {
            Resources resources = context.getResources();
            // Each side is capped by its max dimension; for example, a 200px width with a 160px
            // max gives 160.
            int width = Math.min(
                    resources.getDimensionPixelSize(DimenIds.thumbnailWidth),
                    resources.getDimensionPixelSize(DimenIds.thumbnailMaxWidth)
            );
            int height = Math.min(
                    resources.getDimensionPixelSize(DimenIds.thumbnailHeight),
                    resources.getDimensionPixelSize(DimenIds.thumbnailMaxHeight)
            );
            noThumbnail = OfflineContentUtils.decodeThumbnail(context, width, height, "", "", StringIds.noThumbnailLabel);
            ThumbnailCache.getInstance(context).put("no_thumbnail", noThumbnail);
        }
        // Every item starts with the fallback, so the thumbnail stays the fallback when no row is
        // found or the manifest does not load.
        thumbnail = noThumbnail;

        // The getString and getInt indexes 0 to 9 below follow the order of this select list, so
        // changing the list means changing every index.
        Cursor cursor = DatabaseProvider.getInstance(context).getDatabase().rawQuery("select universal_name, revision, path, status, location, title, total_size, downloaded_size, downloaded_date, cause from library where _id=?;", new String[]{String.valueOf(libraryId)});
        // Only the first row is used; with no row, every field keeps its default and statusText
        // stays empty.
        if (cursor.moveToFirst()) {

            universalName = cursor.getString(0);
            revision = cursor.getString(1);

            String relativePath = cursor.getString(2);
            int status = cursor.getInt(3);
            int location = cursor.getInt(4);

            title = cursor.getString(5);
            long totalSize = cursor.getLong(6);
            long downloadedSize = cursor.getLong(7);
            String currentDate = cursor.getString(8);
            int cause = cursor.getInt(9);

            // location selects the offline root, and the stored path is relative to it.
            String validPath = OfflineContentUtils.getOfflineDir(context, location) + "/" + relativePath;

            // Only statuses 1 to 4 load the manifest, set the date and run the ready check;
            // statuses 0 and 5 go straight to the switch and keep an empty date.
            if (1 <= status && status <= 4) {
                ParcelManifest parcelManifest = new ParcelManifest();
                if (parcelManifest.loadFromDirectory(validPath)) {
                    // The media path is made canonical from the manifest's media URL, relative to
                    // the content directory; if loading fails, path stays empty and getContentPath
                    // returns that empty string.
                    path = OfflineUtils.getCanonicalPath(validPath + "/" + parcelManifest.getMediaUrl());
                    contentType = OfflineUtils.resolveManifestType(context, path, parcelManifest.getMediaType());

                    OfflineMetadata.Record metadata = null;
                    // Extra metadata is loaded only for WSDCF content, and it serves only as a
                    // fallback for the title and thumbnail.
                    if (OfflineUtils.ManifestType.WSDCF == contentType) {
                        metadata = OfflineMetadata.load(context, libraryId);
                    }

                    version = parcelManifest.getLicenseRetakeUrl();

                    // The manifest title replaces the database title; an empty one falls back to
                    // the metadata display name, and a null result becomes an empty string.
                    title = parcelManifest.getLocalString("title");
                    if (TextUtils.isEmpty(title) && null != metadata) {
                        title = metadata.getDisplayName();
                    }

                    if (null == title) {
                        title = "";
                    }

                    subtitle = parcelManifest.getLocalString("subtitle");
                    if (null == subtitle) {
                        subtitle = "";
                    }

                    String asset = parcelManifest.getLocalString("thumbnail_url");
                    if (TextUtils.isEmpty(asset) && null != metadata) {
                        String[] strings = metadata.getUrnParts();
                        if (null != strings) {
                            // Uses the second URN part as an image name under the images folder of
                            // the content directory.
                            asset = "images/" + strings[1];
                        }
                    }

                    // The key combines name and revision, so a new revision decodes a fresh
                    // thumbnail while items with the same revision share the cached one.
                    String tag = universalName + "_" + revision;
                    thumbnail = ThumbnailCache.getInstance(context).get(tag);
                    if (thumbnail == null) {
                        Resources resources = context.getResources();
                        int width = Math.min(
                                resources.getDimensionPixelSize(DimenIds.thumbnailWidth),
                                resources.getDimensionPixelSize(DimenIds.thumbnailMaxWidth)
                        );
                        int height = Math.min(
                                resources.getDimensionPixelSize(DimenIds.thumbnailHeight),
                                resources.getDimensionPixelSize(DimenIds.thumbnailMaxHeight)
                        );
                        thumbnail = OfflineContentUtils.decodeThumbnail(context, width, height, validPath, asset, StringIds.noThumbnailLabel);
                        ThumbnailCache.getInstance(context).put(tag, thumbnail);
                    }
                }

                // A row without a stored date shows the current time.
                if (currentDate.isEmpty()) {
                    date = OfflineUtils.formatTimestamp(new java.util.Date());
                } else {
                    date = currentDate;
                }

                // A ready row (3) is checked against disk: a missing media URL or file turns it
                // into an error (4) with cause 1, and an unstable manifest gives cause 2. Only the
                // local status changes, not the database. If the manifest did not load, path is
                // empty, the file check fails and the cause is 1.
                if (3 == status) {
                    if (TextUtils.isEmpty(parcelManifest.getMediaUrl()) || !new java.io.File(path).exists()) {
                        status = 4;
                        cause = 1;
                    } else {
                        if (!parcelManifest.isStable()) {
                            status = 4;
                            cause = 2;
                        }
                    }
                }
            }

            int text_id;
            // Status 0 is pending, or expired when the cause is 12; 1 and 2 are in progress, 3 is
            // ready and 5 is completed. Any other value is an error whose cause picks the message.
            // isActive is set for 3, 5 and errors, never for 0, 1 or 2.
            switch (status) {
                case 0:
                    isPending = true;
                    if (12 == cause) {
                        text_id = StringIds.statusExpired;
                        isExpired = true;
                    } else {
                        text_id = StringIds.statusPending;
                    }
                    break;

                case 1:
                case 2:
                    text_id = StringIds.statusInProgress;
                    break;

                case 3:
                    isActive = true;
                    text_id = StringIds.statusReady;
                    break;

                case 5:
                    isActive = true;
                    isFailed = true;
                    text_id = StringIds.statusCompleted;
                    isCompleted = true;
                    break;

                default:
                    isActive = true;
                    isFailed = true;
                    switch (cause) {
                        case 1:
                            text_id = StringIds.errorFileMissing;
                            break;

                        case 2:
                            text_id = StringIds.errorIncomplete;
                            break;

                        case 10:
                            text_id = StringIds.errorCause10;
                            break;

                        case 11:
                            text_id = StringIds.errorCause11;
                            break;

                        case 12:
                            text_id = StringIds.errorDrm;
                            isDrmError = true;
                            break;

                        case 13:
                            isRevoked = true;
                            text_id = StringIds.errorRevoked;
                            break;

                        case 19:
                            text_id = StringIds.errorCause19;
                            break;

                        default:
                            text_id = StringIds.errorOther;
                            break;
                    }
                    break;
            }

            // This text is only a default: WSDCF content replaces it below, and getStatusText may
            // return a DebugLog override instead.
            statusText = context.getString(text_id);

            // Pending rows show no size, ready and completed rows show the total, and all other
            // rows show downloaded / total.
            if (0 == status) {
                sizeText = "";
                percentText = "0.0%";
            }
            else if (3 == status || 5 == status) {
                sizeText = OfflineUtils.formatSize(totalSize, 2);
            }
            else {
                Pair progress = DebugLog.sizeInfo.get(libraryId);
                if (progress != null) {
                    // The live entry's first element holds the downloaded byte count and replaces
                    // the stored column.
                    downloadedSize = (Long) progress.first;
                }

                sizeText = OfflineUtils.formatSize(downloadedSize, 2) + " / " + OfflineUtils.formatSize(totalSize, 2);
            }

            if (1 <= status && status <= 4) {

                // A zero total skips the calculation and leaves percent at 0 and percentText
                // empty.
                if (0 != totalSize) {
                    double pp = OfflineUtils.percent(downloadedSize, totalSize);
                    percent = (int) pp;
                    // Going through String.valueOf keeps the short decimal form of the double, and
                    // DOWN truncates; for example, if percent yields 42.78, percent becomes 42 and
                    // the text becomes 42.7%.
                    percentText = new BigDecimal(String.valueOf(pp)).setScale(1, RoundingMode.DOWN).toPlainString() + "%";
                }

                if (OfflineUtils.ManifestType.WSDCF == contentType) {
                    // For WSDCF content, the metadata description replaces the status text chosen
                    // by the switch.
                    statusText = OfflineMetadata.describe(context, path);
                    isDurationUnknown = false;
                }
                else if (OfflineUtils.ManifestType.MPD == contentType) {
                    long limit = LicenseUtils.getLicenseRemaining(context, universalName, revision);

                    // Long.MIN_VALUE + 1 marks an unset time
                    isDurationUnknown = 0L == limit || Long.MIN_VALUE + 1 == limit;
                }
            }
        }
        cursor.close();
    }

    /**
     * Chooses a status image in order of precedence. The default-thumbnail flag comes first, then
     * failed, then active, which gives the default image when the duration is unknown and the
     * active image otherwise. For pending and in-progress items, the live download state decides.
     * A checked entry in DebugLog.checkedItems overrides everything, and the bitmap is decoded
     * from resources on every call.
     */
    public Bitmap getPlaceholder(Context context) {
        int resId = DrawableIds.placeholderDefault;

        if (useDefaultThumbnail) {
            resId = DrawableIds.placeholderDefaultThumb;
        }
        else {
            if (isFailed) {
                resId = DrawableIds.placeholderDefault;
            }
            else if (isActive ) {
                if (isDurationUnknown) {
                    resId = DrawableIds.placeholderDefault;
                }
                else {
                    resId = DrawableIds.placeholderActive;
                }
            }
            else {
                // A missing entry counts as not running.
                Boolean running = DebugLog.downloadStates.get(libraryId);
                if (null == running) {
                    running = false;
                }

                if (running) {
                    resId = DrawableIds.placeholderActive;
                }
                else {
                    resId = DrawableIds.placeholderPending;
                }
            }
        }

        if (null != DebugLog.checkedItems.get(libraryId)) {
            resId = DrawableIds.placeholderChecked;
        }

        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public Bitmap getThumbnail() {
        // Returns the fallback while the flag is set, but keeps the item's own thumbnail for when
        // the flag is cleared.
        return useDefaultThumbnail ? noThumbnail : thumbnail;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isPending() {
        return isPending;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public boolean isDrmError() {
        return isDrmError;
    }

    public boolean isRevoked () { return isRevoked; }

    public String getPercentText() {
        return percentText;
    }

    public int getPercent() {
        return percent;
    }

    public String getSizeText() {
        return sizeText;
    }

    public String getStatusText() {
        // A non-empty DebugLog override for this id takes the place of the text computed in the
        // constructor.
        String temp = DebugLog.statusText.get(libraryId);

        if (TextUtils.isEmpty(temp)) {
            return statusText;
        } else {
            return temp;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDate() {
        // date is empty for statuses outside 1 to 4, and it is reformatted on every call.
        return OfflineUtils.getShortDate(date);
    }

    public String getVersion() {
        // Holds the manifest's license retake URL, or an empty string when the manifest did not
        // load.
        return version;
    }

    public String getUniversalName() {
        return universalName;
    }

    public String getRevision() {
        return revision;
    }

    public int getId() {
        return libraryId;
    }

    public OfflineUtils.ManifestType getContentType() {
        return contentType;
    }

    /** The media file the manifest names; empty when the manifest did not load. */
    public String getContentPath() {
        return path;
    }

    public void setDefaultThumbnail(boolean enabled) {
        useDefaultThumbnail = enabled;
    }
}
