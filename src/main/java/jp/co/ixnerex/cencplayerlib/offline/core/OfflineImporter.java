/*
 * Finalises a downloaded item. The row's content folder is moved into a temporary folder under the
 * same offline directory. Only if that succeeds is the row given a fresh universal name and status
 * 5, and its notification cancelled. After each move, a deletion service is started through a
 * handler on the calling thread, which keeps retrying until startIfNeeded returns true.
 */
package jp.co.ixnerex.cencplayerlib.offline.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;

import app.parcel.ParcelManifest;
import app.parcel.DatabaseProvider;

import java.io.File;
import java.util.UUID;

import jp.co.ixnerex.cencplayerlib.offline.service.DeleteContentService;

/**
 * DL されたファイルの情報を DB に取り込むためのクラス
 */
public class OfflineImporter {
    public static void importContent(final Context context, final int keyIndexValue) {
        final Cursor cur = DatabaseProvider.getInstance(context).getDatabase()
                .rawQuery("select path, location from library where _id=?",
                        new String[] { String.valueOf(keyIndexValue) });
        if (cur.moveToFirst()) {
            String relative = cur.getString(0);
            // A row without a path gets a random folder name that normally does not exist, so
            // moveFileToStorage returns true and the row is still marked ready.
            if (TextUtils.isEmpty(relative)) {
                relative = UUID.randomUUID().toString();
            }
            final int location = cur.getInt(1);
            final String path = OfflineContentUtils.getOfflineDir(context, location) + "/" + relative;
            if (moveFileToStorage(location, path, context)) {
                markContentReady(context, keyIndexValue);
            }
        }
        cur.close();
    }


    /* ファイル１つ分のオフライン格納データをリネームする. */
    public static boolean moveFileToStorage(final int location, final String srcPath, final Context context) {
        final File srcDir = new File(srcPath);
        File srcMediaPath = null;
        File srcMetaPath = null;

        // A missing source folder counts as success, so the caller still marks the row ready.
        if (!srcDir.exists()) {
            return true;
        }

        final ParcelManifest cm = new ParcelManifest();
        if (cm.loadFromDirectory(srcPath)) {
            final String fullMediaPath = OfflineUtils.getCanonicalPath(srcPath + "/" + cm.getMediaUrl());
            // WSDCF でビデオがある場合のみ、メディアファイルとメタファイルも移動する。
            final OfflineUtils.ManifestType manifestType = OfflineUtils.resolveManifestType(context, fullMediaPath, cm.getMediaType());
            final boolean isCPS = OfflineUtils.ManifestType.WSDCF == manifestType && cm.hasVideoUrl();
            final boolean needMetaFile = isCPS;
            if (needMetaFile) {
                final File mediaFile = new File(fullMediaPath);
                srcMediaPath = mediaFile;

                // These paths are taken before the folder rename. The JSON path comes from
                // OfflineMetadata.findJsonPath next to the media file and may be null, in which
                // case only the media file is renamed.
                final String basePath = OfflineMetadata.findJsonPath
                        (mediaFile.getParent(), mediaFile.getName());
                if (basePath != null) {
                    srcMetaPath = new File(basePath);
                }
            }
        }

        final String tempDirPath = OfflineContentUtils.getOfflineDir(context, location)
                + "/.TEMP_534E5EBB-840A-4349-A6F3-6CDA53D99D4D";
        if (!OfflineUtils.ensureDirectory(tempDirPath)) {
            return false;
        }

        // A random UUID name inside the temporary folder keeps repeated imports apart. If the
        // rename fails, nothing has moved, and false leaves the row unmarked.
        final String newDirPath = tempDirPath + "/" + UUID.randomUUID().toString();
        final File newDir = new File(newDirPath);
        if (!srcDir.renameTo(newDir)) {
            return false;
        }

        if (null != srcMediaPath) {
            // The media file and its sidecar get one random name, and that name plus .json, inside
            // the moved folder.
            final String newMediaFile = newDirPath + "/" + UUID.randomUUID().toString();
            srcMediaPath.renameTo(new File(newMediaFile));
            if (null != srcMetaPath) {
                srcMetaPath.renameTo(new File(newMediaFile + ".json"));
            }
        }

        // 不要になったテンポラリデレクトリ「.TEMP_534E5EBB-840A-4349-A6F3-6CDA53D99D4D」を削除する。
        final Handler handler = new Handler();
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread. The first start attempt is delayed 100 ms.
        handler.postDelayed(createDeleteCheckTask(context), 100);

        return true;
    }
    private static Runnable createDeleteCheckTask(Context context) {
        return () -> {
            checkDeleteService(context);
        };
    }
    /**
     * Retries every 1000 ms for as long as DeleteContentService.startIfNeeded returns false, with
     * no limit on attempts.
     */
    private static void checkDeleteService(final Context context) {
        final boolean result = DeleteContentService.startIfNeeded(context);
        if (!result) {
            final Handler handler = new Handler();
            handler.postDelayed(createDeleteCheckTask(context), 1000);
        }
    }

    /* DB の情報を更新する。 */
    public static void markContentReady(final Context context, final int keyIndexValue) {
        // UUIDを生成
        final UUID uuid = UUID.randomUUID();

        // DBの受信済みのデータを、保存準備済みに書き換え
        final SQLiteDatabase db = DatabaseProvider.getInstance(context).getDatabase();
        // The fresh UUID replaces universal_name, so any name the row held before is discarded.
        db.execSQL("update library set universal_name=?, status=5 where _id=?;",
                new String[] { uuid.toString(), String.valueOf(keyIndexValue) });

        // ダウンロード通知を削除する.
        OfflineUtils.cancelNotification(context, keyIndexValue);
    }
}
