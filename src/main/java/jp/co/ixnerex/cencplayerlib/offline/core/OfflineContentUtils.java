/*
 * Static helpers for the offline library, backed by the library table. They read and update rows
 * by _id, map a row's location number to a storage root and its offline folder, and load the
 * parcel manifest stored in that folder. The manifest then drives license renewal, title and
 * thumbnail lookup, and the building of a PlaybackSource that is handed to PlaybackLauncher; WSDCF
 * content falls back to OfflineMetadata records for title and thumbnail. Other helpers keep the
 * sort order as an enum ordinal in default shared preferences, flag oversized files, and decode
 * thumbnails scaled down to a view.
 */
package jp.co.ixnerex.cencplayerlib.offline.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.offline.StringIds;

import app.parcel.ParcelManifest;
import app.parcel.DatabaseProvider;
import app.parcel.LicenseUtils;

import app.launch.MediaInfo;
import app.launch.ParcelDocument;
import app.launch.PlaybackLauncher;
import app.launch.PlaybackSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * オフラインライブラリで使用するユーティリティクラス
 */
public class OfflineContentUtils {

    /**
     * Saves the resume position and duration for a row, then renews its license in the background
     * if the stored manifest names a license URL. A position within 5000 of the end is stored as 0
     * so playback restarts from the top. With duration 60000 and expectStartPosition 57000 the gap
     * is 3000, so 0 is saved; 50000 leaves a gap of 10000 and is kept.
     */
    public static void updatePlaybackInfo(Context context,
                                          int keyIndexValue, long expectStartPosition, long duration) {
        final long startPosition =
                duration - expectStartPosition < 5000 ? 0
                        : expectStartPosition;
        final SQLiteDatabase db = DatabaseProvider.getInstance(context).getDatabase();
        db.execSQL("update library set start_position=?, duration=? where _id=?;",
                new String[] {
                        String.valueOf(startPosition),
                        String.valueOf(duration),
                        String.valueOf(keyIndexValue)
                });

        final Cursor cursor = db.rawQuery("select universal_name, revision, path, location from library where _id=?;",
                new String[] { String.valueOf(keyIndexValue) });
        // The row is read after the update. A missing _id means the update changed nothing, and
        // the method returns here without touching the license.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }
        final String universalName = cursor.getString(0);
        final String revisionName = cursor.getString(1);
        final String relativePath = cursor.getString(2);
        final int location = cursor.getInt(3);
        cursor.close();

        final String fullPath = OfflineContentUtils.getOfflineDir(context, location)
                + "/" + relativePath;
        final ParcelManifest cm = new ParcelManifest();
        if (!cm.loadFromDirectory(fullPath)) {
            return;
        }
        final String licenseUrl = cm.getLicenseUrl();
        if (null == licenseUrl) {
            return;
        }
        LicenseUtils.updateLicenseAsync(context, universalName, revisionName, licenseUrl);
    }

    /**
     * 序数から列挙定数を取得する
     */
    public static <E extends Enum<E>> E enumConstant(Class<E> enumType, int ordinal)
    {
        // The ordinal must be within the enum's range; otherwise the array access throws
        // ArrayIndexOutOfBoundsException.
        return enumType.getEnumConstants()[ordinal];
    }
    /**
     * Returns the stored duration for the row, or 0 when no row has that _id.
     */
    public static long getDuration(Context context, int keyIndexValue) {
        final Cursor cursor = DatabaseProvider.getInstance(context).getDatabase()
                .rawQuery("select duration from library where _id=?;",
                        new String[] { String.valueOf(keyIndexValue) });
        if (!cursor.moveToFirst()) {
            cursor.close();
            return 0;
        }
        final long result = cursor.getLong(0);
        cursor.close();
        return result;
    }

    public static String getOfflineDir(Context context, int location) {
        return getStorageRoot(context, location)
                + "/offline";
    }
    public static long getRemainingBytes(Context context, int location) {
        return getRemainingBytesAt(context, String.valueOf(location));
    }

    public static long getRemainingBytesAt(Context context, String location) {
        long result = 0;

        // Computes the bytes still to download at one location: the summed gap between total and
        // downloaded sizes over rows whose status is 1 or 2. The location is compared as text, and
        // the int overload converts its location to this string form.
        final Cursor cursor = DatabaseProvider.getInstance(context).getDatabase()
                .rawQuery("select sum(total_size)-sum(downloaded_size) from library where" +
                        " status in(1, 2) and location=?;", new String[] { location });
        if (!cursor.moveToFirst()) {
            cursor.close();
            return 0;
        }
        result = cursor.getLong(0);
        cursor.close();
        return result;
    }

    public static SortOrder getSortOrder(Context context) {
        // The stored value is an ordinal of SortOrder and defaults to 0 (DATE). Reordering the
        // enum changes what saved preferences mean, and a stored value outside its range throws.
        return enumConstant(
                SortOrder.class,
                PreferenceManager.getDefaultSharedPreferences(context).getInt(
                        context.getString(StringIds.key_sort_order),
                        0));
    }

    public static int getSortOrderIndex(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                context.getString(StringIds.key_sort_order),0);
    }

    /**
     * Location 0 selects internal storage; every other value, not only 1, selects the SD card
     * path.
     */
    public static String getStorageRoot(Context context, int location) {
        return location == 0
                ? OfflineUtils.getInternalPath(context)
                : OfflineUtils.getSdCardPath(context);
    }

    public static void setSortOrder(Context context, SortOrder order) {
        SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // プリファレンスに設定情報を保存する
        mEditor.putInt(context.getString(
                StringIds.key_sort_order), order.ordinal());
        // apply writes to disk asynchronously, so later reads in this process see the new value at
        // once, though it may not yet be persisted.
        mEditor.apply();
    }

    /* オフライン再生に必要な情報を取得 */
    public static String[] getContentInfo(Context context, int keyIndexValue, int location,String relativePath) {
        // Returns {title, thumbnail path}. Both start as empty strings and stay so when the
        // manifest cannot be loaded; each is replaced only when a value is found below.
        String title = "";
        String thumbUri = "";
        final String[] result = { title, thumbUri };

        String fullPath = getOfflineDir(context, location)
                + "/" +relativePath;

        final ParcelManifest cm = new ParcelManifest();
        if(!cm.loadFromDirectory(fullPath)) {
            return result;
        }

        final String fullMediaPath = OfflineUtils.getCanonicalPath(fullPath + "/" + cm.getMediaUrl());
        final OfflineUtils.ManifestType manifestType = OfflineUtils.resolveManifestType(context, fullMediaPath, cm.getMediaType());
        // Only WSDCF content loads an OfflineMetadata record, which supplies the fallback title
        // and thumbnail below. For other types the record stays null and only the manifest values
        // count.
        final boolean isCPS = OfflineUtils.ManifestType.WSDCF == manifestType;
        OfflineMetadata.Record metaRecord = isCPS ?
                OfflineMetadata.load(context, keyIndexValue) : null;

        title = cm.getLocalString("title");
        if(TextUtils.isEmpty(title) && metaRecord != null) {
            title = metaRecord.getDisplayName();
        }
        if(title != null) {
            result[0] = title;
        }

        thumbUri = cm.getLocalString("thumbnail_url");
        if(TextUtils.isEmpty(thumbUri) && metaRecord != null) {
            final String[] parts = metaRecord.getUrnParts();
            if(parts != null) {
                // The fallback thumbnail is the second URN part under images/, relative to the
                // content folder, so the parts array must hold at least two entries.
                thumbUri = "images/" + parts[1];
            }
        }
        if (!TextUtils.isEmpty(thumbUri)) {
            // Stored as a full file path under the content folder, not as the relative value from
            // the manifest.
            result[1] = fullPath + "/" + thumbUri;
        }

        return result;
    }

    /**
     * ビデオデータを格納するディレクトリのパスを返す
     */
    public static String getVideoDir(Context context, int location) {
        return getStorageRoot(context, location)
                + "/video";
    }

    /**
     * オフラインファイルのサイズを調べる.
     * @param rootPath 調べるディレクトリ
     * @param mediaPath 追加で調べるファイル (null 可)
     * @return 0: 上限内, 2: ２ＧＢ超え, 4: ４ＧＢ超え.
     */
    public static int getFileSizeLimitFlag(String rootPath, String mediaPath){
        // Walks the tree depth first and returns as soon as any file, or the extra mediaPath,
        // exceeds a limit. The flag therefore reflects the first oversized file found, not the
        // largest.
        File rootDir = new File(rootPath);
        File[] files = rootDir.listFiles();
        // listFiles returns null for a missing folder; it then holds no files to check.
        for(File file : null == files ? new File[0] : files) {
            String fileName = rootPath + "/" + file.getName();
            if(file.isDirectory()) {
                // ディレクトリの場合
                int res = getFileSizeLimitFlag(fileName, null);
                // A nonzero result from a subfolder ends the whole walk.
                if(0 != res) return res;
            }else {
                // ファイルの場合
                File fileLength = new File(fileName);
                // The 4 GB test comes first because any file over 4 GB also exceeds 2 GB. A
                // 3,000,000,000-byte file is under 0xFFFFFFFF (4294967295) but over 0x7FFFFFFF
                // (2147483647), so it returns 2.
                if (0xFFFFFFFFL/*４ＧＢ-1*/ < fileLength.length()) {
                    // ４ＧＢ超え
                    return 4;
                }
                if (0x7FFFFFFF/*２ＧＢ-1*/ < fileLength.length()) {
                    // ２ＧＢ超え
                    return 2;
                }
            }

        }
        // The extra file is checked only after the folder walk finds nothing; a missing file has
        // length 0 and passes.
        if(mediaPath != null) {
            File fileLength = new File(mediaPath);
            if (0xFFFFFFFFL/*４ＧＢ-1*/ < fileLength.length()) {
                return 4;
            }
            if (0x7FFFFFFF/*２ＧＢ-1*/ < fileLength.length()) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Decodes an image file scaled down to fit the view, or the asset named by the string resource
     * imageUriAltId if the file cannot be opened. The stream is opened twice: pass 0 reads only
     * the bounds and pass 1 decodes. A pass that can open neither source is skipped. So a failed
     * pass 0 leaves the view size standing in as the image size, and a failed pass 1 returns null.
     */
    public static Bitmap decodeScaledBitmap(final Context context, int viewWidth, int viewHeight, String imageUri
            , int imageUriAltId) {
        final int minSize = Math.min(viewWidth, viewHeight);
        int cropWidth = viewWidth;
        int cropHeight = viewHeight;
        Bitmap decodedBitmap = null;
        for (int i = 0; i < 2; ++i) {
            InputStream inputStream;
            try {
                inputStream = new FileInputStream(new File(imageUri));
            } catch (IOException ex) {
                ex.printStackTrace();
                try {
                    inputStream = context.getResources().getAssets().open(context.getString(imageUriAltId));
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }
            }
            if (0 == i) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                cropWidth = options.outWidth;
                cropHeight = options.outHeight;
            } else {
                final float scaleWidth = cropWidth / (float) minSize;
                final float scaleHeight = cropHeight / (float) minSize;
                // Subsampling applies only when the image is more than twice the smaller view side
                // in both directions; otherwise the full image is decoded.
                if (2f < scaleWidth && 2f < scaleHeight) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    final float scale = Math.min(scaleWidth, scaleHeight);
                    // Picks the largest power of two not above floor(scale). A 1600x1200 image in
                    // a 300x400 view gives minSize 300, scales 5.33 and 4, and scale 4; n runs 2
                    // then 4, so inSampleSize ends at 4.
                    for (int n = 2, s = (int) Math.floor(scale); n <= s; n *= 2) {
                        options.inSampleSize = n;
                    }
                    decodedBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } else {
                    decodedBitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
            try {
                inputStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return decodedBitmap;
    }

    public static Bitmap decodeThumbnail(Context context,
         int width, int height, String offlinePath, String thumbnailName, int errorIconId) {
        // An empty thumbnail name leaves rawUri empty, so the file open fails and
        // decodeScaledBitmap falls back to the errorIconId asset.
        String rawUri = "";
        if (!TextUtils.isEmpty(thumbnailName)) {
            rawUri = offlinePath + "/" + thumbnailName;
        }
        return decodeScaledBitmap(context, width, height, rawUri, errorIconId);
    }


    /**
     * ダウンロード済みコンテンツの情報を読み込み、PlaybackLauncher に渡す.
     * @param context コンテキスト
     * @param keyIndexValue ライブラリの ID
     */
    public static void registerDownloadedContent(Context context, int keyIndexValue) {
        // Builds a PlaybackSource for a downloaded row and launches playback from its stored start
        // position. It stops silently when the row, manifest, media URL, media file, media type or
        // license URL is missing.
        final Cursor cursor = DatabaseProvider.getInstance(context).getDatabase()
                .rawQuery("select universal_name, revision, path, location, start_position from library where _id=?;",
                        new String[] { String.valueOf(keyIndexValue) });
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }
        final String universalName = cursor.getString(0);
        final String revisionName = cursor.getString(1);
        final String contentsPath = cursor.getString(2);
        final int location = cursor.getInt(3);
        String fullPath = getOfflineDir(context, location)
                + "/" + contentsPath;
        final long startPosition = cursor.getLong(4);
        cursor.close();

        final ParcelManifest cm = new ParcelManifest();
        if(!cm.loadFromDirectory(fullPath)) {
            return;
        }

        final String mediaUrl = cm.getMediaUrl();
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        // A relative media URL is resolved against the content folder, then passed through
        // OfflineUtils.getCanonicalPath before the existence check.
        File mediaFile = new File(mediaUrl);
        if (!mediaFile.isAbsolute()) {
            mediaFile = new File(fullPath, mediaUrl);
        }
        mediaFile = new File(OfflineUtils.getCanonicalPath(mediaFile.toString()));
        if (!mediaFile.exists()) {
            return;
        }

        final String mediaType = cm.getMediaType();
        // Only null stops here; an empty media type continues and is replaced by video/mp4 when
        // the MIME type is resolved.
        if (mediaType == null) {
            return;
        }
        final String licenseUrl = cm.getLicenseUrl();
        if (licenseUrl == null) {
            return;
        }

        // Loaded by universal name and revision, the same pair updatePlaybackInfo uses when
        // renewing the license, and passed on to the playback config.
        final byte[] keySetId = LicenseUtils.loadKeySet(context, universalName, revisionName);
        final PlaybackSource playbackSource = new PlaybackSource();
        playbackSource.setLabel(licenseUrl);
        playbackSource.setLocation(mediaFile);
        playbackSource.setContentType(OfflineUtils.mimeTypeToIndex(
                OfflineUtils.resolveMimeType(mediaFile.toString(),
                        TextUtils.isEmpty(mediaType) ? "video/mp4" : mediaType)));
        playbackSource.setDefaultUuid(OfflineUtils.getDrmUuid(licenseUrl));

        String title = cm.getLocalString("title");
        final OfflineUtils.ManifestType manifestType = OfflineUtils.resolveManifestType(context, cm.getMediaUrl(), cm.getMediaType());
        OfflineMetadata.Record metaRecord = OfflineUtils.ManifestType.WSDCF == manifestType ?
                OfflineMetadata.load(context, keyIndexValue) : null;
        if (TextUtils.isEmpty(title) && metaRecord != null) {
            title = metaRecord.getDisplayName();
        }
        if (!TextUtils.isEmpty(title)) {
            playbackSource.getMetadata().setTitle(title);
        }

        // Cast media and manifest metadata are filled after the title. Track info is then read
        // from the manifest with local validation scope before launch.
        fillMetadata(cm, playbackSource);
        playbackSource.setTrackInfo(cm.openCastles(ParcelDocument.ValidationScope.Local));
        enqueueContent(context, playbackSource, keyIndexValue, universalName, keySetId, startPosition);
    }

    private static void enqueueContent(final Context context, final PlaybackSource playbackSource,
                                       final int keyIndexValue, final String universalName, final byte[] keySetId,
                                       final long startPosition) {
        // The config ties the launch to this row's _id, its universal name as session code, and
        // the key set id. The row's download notification is removed before launching.
        final MediaInfo config = playbackSource.createPlaybackConfig(context);
        config.withKeyIndex(keyIndexValue)
                .withSessionCode(universalName)
                .withKeySetId(keySetId);

        // ダウンロード通知を削除する.
        OfflineUtils.cancelNotification(context, keyIndexValue);

        PlaybackLauncher.launch(context, playbackSource, config, startPosition);
    }

    /**
     * Each do-while(false) block runs once, and break skips to the next block. The first block
     * sets the cast DRM fields; the second copies manifest metadata.
     */
    private static void fillMetadata(ParcelManifest cm, PlaybackSource playbackSource) {
        do { // CENC CPF
            final String CPFUri = cm.getCastMediaUrl();
            if (TextUtils.isEmpty(CPFUri)) {
                // CPF が無い場合はメタデータも設定しない
                return;
            }
            playbackSource.setDrmScheme(CPFUri);

            String CPFType = cm.getCastMediaType();

            final String drmSessionId = OfflineUtils.resolveMimeType(CPFUri,
                    TextUtils.isEmpty(CPFType) ? "video/mp4" : CPFType);
            playbackSource.setSessionId(drmSessionId);
            playbackSource.setDrmType(OfflineUtils.mimeTypeToIndex(drmSessionId));

            final String CPFLicenseUrl = cm.getCastLicenseUrl();
            if (TextUtils.isEmpty(CPFLicenseUrl)) {
                // Without a cast license URL, the scheme, session id and type stay set, but the
                // custom title and DRM UUID are left unset.
                break;
            }

            playbackSource.setCustomTitle(CPFLicenseUrl);
            playbackSource.setDrmUuid(OfflineUtils.getDrmUuid(CPFLicenseUrl));
        } while (false);

        do { // metadata
            if (!cm.hasMeta()) {
                break;
            }

            // One variable is reused for every metadata key, not only the release date.
            String releaseDate = cm.getMetaString("release_date");
            if (!TextUtils.isEmpty(releaseDate)) {
                playbackSource.getMetadata().setReleaseDate(releaseDate);
            }

            releaseDate = cm.getMetaString("subtitle");
            if (!TextUtils.isEmpty(releaseDate)) {
                playbackSource.getMetadata().setSubtitle(releaseDate);
            }

            releaseDate = cm.getMetaString("thumbnail_url");
            if (!TextUtils.isEmpty(releaseDate)) {
                // parseUriWithSize yields url, width and height. A missing width or height becomes
                // 0, while a non-numeric one makes Integer.parseInt throw NumberFormatException.
                final String[] result = OfflineUtils.parseUriWithSize(releaseDate);
                if (!TextUtils.isEmpty(result[0])) {
                    playbackSource.getMetadata().setThumbnailUrl(result[0]);
                    playbackSource.getMetadata().setThumbnailWidth(Integer.parseInt(
                            null == result[1] ? "0" : result[1]));
                    playbackSource.getMetadata().setThumbnailHeight(Integer.parseInt(
                            null == result[2] ? "0" : result[2]));
                }
            }

            releaseDate = cm.getMetaString("poster_url");
            if (!TextUtils.isEmpty(releaseDate)) {
                final String[] result = OfflineUtils.parseUriWithSize(releaseDate);
                if (!TextUtils.isEmpty(result[0])) {
                    playbackSource.getMetadata().setPosterUrl(result[0]);
                    playbackSource.getMetadata().setPosterWidth(Integer.parseInt(
                            null == result[1] ? "0" : result[1]));
                    playbackSource.getMetadata().setPosterHeight(Integer.parseInt(
                            null == result[2] ? "0" : result[2]));
                }
            }

            releaseDate = cm.getMetaString("content_vendor");
            if (!TextUtils.isEmpty(releaseDate)) {
                playbackSource.getMetadata().setContentVendor(releaseDate);
            }

            releaseDate = cm.getMetaString("content_description");
            if (!TextUtils.isEmpty(releaseDate)) {
                playbackSource.getMetadata().setContentDescription(releaseDate);
            }

            Long value = cm.getMetaLong("running_time");
            if (null != value) {
                playbackSource.getMetadata().setRunningTime(value);
            }
        } while (false);
    }

    /**
     * Stored in preferences by ordinal, so reordering or removing values changes the meaning of
     * saved choices.
     */
    public enum SortOrder {
        DATE,
        TITLE,
        SIZE,
    }
}
