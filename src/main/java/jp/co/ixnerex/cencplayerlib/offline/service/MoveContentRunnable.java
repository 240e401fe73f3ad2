/*
 * Moves one installed content directory from the storage at index location to the other storage,
 * together with an optional legacy distribution file and its related file. The constructor works
 * out the source, staging and destination paths once. doWork copies everything into a staging
 * folder on the target storage, renames the staged pieces into place, flips the library row's
 * location and then deletes the sources. Progress goes both to DebugLog.progressMap and to the
 * owning MoveContentService notification, and cancellation is polled through DebugLog.cancelFlags
 * keyed by content id. Each exit of doWork ends in notifyResult, which broadcasts the outcome and
 * clears those shared per-content entries.
 */
package jp.co.ixnerex.cencplayerlib.offline.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.parcel.DatabaseProvider;
import app.parcel.DebugLog;
import app.parcel.DownloadMessenger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentUtils;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineMetadata;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

public class MoveContentRunnable extends Runner {

    private static final String TAG = MoveContentRunnable.class.getSimpleName();

    private MoveContentService service;
    private Context context;
    private boolean verbose;
    private int contentId;
    /**
     * Storage index of the content. The target index is 1 when this is 0 and 0 otherwise, so for 0
     * and 1 the move always goes to the other storage. It is flipped to the new value just before
     * the database update.
     */
    private int location;
    private String currentPath;
    /**
     * Staging directory on the target storage; the tree is built here first and only renamed to
     * destPath once every copy has succeeded.
     */
    private String movingPath;
    private String destPath;
    private long totalSize;
    /**
     * Bytes written across every copyFile call of this run, so progress covers the legacy files
     * and the whole tree as one total. Files skipped by the MD5 check add nothing.
     */
    private long copiedSize;
    private String fileName;
    /**
     * fromDir and toDir are the video directories on the source and target storages; they and
     * compatFileName are set only when a legacy file name was given.
     */
    private String fromDir;
    private String toDir;
    private String compatFileName;
    private boolean done = false;

    /**
     * 旧配布（WSDC）のファイルも移動する場合は、そのファイル名を指定します。
     *
     * @param service MoveContentService
     * @param contentId コンテンツの ID
     * @param location コンテンツがインストールされているストレージのインデックス
     * @param path コンテンツの保存に使用する ディレクトリのパス
     * @param totalSize コンテンツの合計 byte 数
     * @param fileName 旧配布のファイル名（不要なら null）
     */
    public MoveContentRunnable(MoveContentService service, int contentId, int location, String path, long totalSize, String fileName) {
        this.service = service;
        this.context = service.getApplicationContext();
        this.verbose = OfflineUtils.isDeviceRestricted(this.context);
        this.contentId = contentId;
        this.location = location;
        // Source tree, for example the location 0 offline dir joined with path; destPath below is
        // the same relative path under the other storage.
        this.currentPath = OfflineContentUtils.getOfflineDir(context, this.location)
                + File.separator + path;
        // The staging folder has a fixed dot-prefixed name under the target storage's offline dir,
        // so a half-copied tree never sits at destPath; location 0 stages on storage 1, and
        // location 1 stages on storage 0.
        this.movingPath = OfflineContentUtils
                .getOfflineDir(context, (this.location != 0 ? 0 : 1))
                + File.separator + ".MOVING_39E019DC_A8C7_4F3A_9270_86D234EC9769" + File.separator + path;
        this.destPath = OfflineContentUtils
                .getOfflineDir(context, (this.location != 0 ? 0 : 1))
                + File.separator + path;
        this.totalSize = totalSize;
        this.copiedSize = 0L;
        if (null != fileName) {
            this.fileName = fileName;
            this.fromDir = OfflineContentUtils.getVideoDir(context, this.location);
            this.toDir = OfflineContentUtils.getVideoDir(context, (this.location == 0 ? 1 : 0));
            // The lookup result is cut to its last path element because later code joins the bare
            // name with fromDir, movingPath and toDir; if nothing is found it stays null and no
            // related file is moved.
            this.compatFileName = OfflineMetadata.findJsonPath(this.fromDir, this.fileName);
            if (null != this.compatFileName) {
                File compatFile = new File(this.compatFileName);
                this.compatFileName = compatFile.getName();
            }
        }
        // Resets the cancel flag so that a true value left from an earlier request for the same id
        // does not cancel this move at its first check.
        DebugLog.cancelFlags.put(this.contentId, false);
    }

    /** True once the move ended done, not canceled nor failed. */
    boolean isDone() {
        return done;
    }

    /**
     * Sends the outcome action for this content, then removes the cancel flag and progress entries
     * so later readers see no state for the id, and drops the staging parent if it is now empty.
     */
    private void notifyResult(String action) {
        DownloadMessenger.getInstance().sendMessage(context, action, contentId, Integer.MIN_VALUE);
        DebugLog.cancelFlags.remove(contentId);
        DebugLog.progressMap.remove(contentId);

        removeEmptyMovingDir();
    }

    // 移動用の親ディレクトリが空になっていれば削除する
    private void removeEmptyMovingDir() {
        try {
            File moving =  new File(movingPath);
            // The directory just above movingPath, which is the shared staging folder when path is
            // a single name.
            File movingParent = new File(moving.getParent());
            if (movingParent.exists() && movingParent.isDirectory()) {
                File[] fileList = movingParent.listFiles();
                // Only an empty folder is deleted, so staging content of other moves that share
                // the folder survives.
                if(fileList.length == 0){//空の場合だけ削除
                    movingParent.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies one file in 1 MiB chunks and adds each chunk to copiedSize. Returns true on success
     * or when an identical file already exists at dest. Returns false on cancel or on any
     * exception, closing both streams in every case.
     */
    private boolean copyFile(File src, String dest) {
        byte[] buffer = new byte[1024 * 1024];
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        boolean isError = false;

        File destFile = new File(dest);
        // An existing target with the same MD5 counts as already copied; if the hashes differ, the
        // target is overwritten from the start because append is false.
        if (destFile.exists()) {
            String origMd5 = OfflineUtils.computeFileMd5(src.getAbsolutePath());
            String movedMd5 = OfflineUtils.computeFileMd5(dest);
            if (origMd5.equals(movedMd5)) {
                // 同一内容のファイルが既にあるのでコピー不要
                return true;
            }
        }

        try {
            int n;
            fileInputStream = new FileInputStream(src);
            fileOutputStream = new FileOutputStream(dest, false);
            // Throttling: progressMap is written at most once per 200 ms, and the notification
            // only on every fifth such tick. progressCount reaches 5, passes 4 < 5, and is reset,
            // so during a steady copy the notification updates about once a second.
            long nextProgress = System.currentTimeMillis() + 200L;
            int progressCount = 0;
            while (true) {
                n = fileInputStream.read(buffer, 0, buffer.length);
                if (-1 == n) {
                    break;
                }
                fileOutputStream.write(buffer, 0, n);
                this.copiedSize += n;

                if (nextProgress < System.currentTimeMillis()) {
                    nextProgress = System.currentTimeMillis() + 200L;
                    // Copying is scaled into 0..95, leaving 96, 98 and 100 for the rename,
                    // database and delete steps. If percent yields 50, the stored value is 47.5
                    // and the notification gets 47.
                    double progress = OfflineUtils.percent(copiedSize, totalSize) * 0.95;
                    DebugLog.progressMap.put(contentId, progress);
                    if (4 < ++progressCount) {
                        progressCount = 0;
                        this.service.updateProgress(contentId, (int) progress, 100);
                    }
                    OfflineUtils.sleepQuietly(10L);
                }
                // キャンセルされているか
                Boolean cancel = DebugLog.cancelFlags.get(contentId);
                if (null != cancel && cancel) {
                    return false;
                }
            }

            // Final update for this file after the loop, so the last partial interval is not lost
            // to the 200 ms throttle.
            double progress = OfflineUtils.percent(copiedSize, totalSize) * 0.95;
            DebugLog.progressMap.put(contentId, progress);
            this.service.updateProgressText(contentId, (int) progress, 100, null);
            OfflineUtils.sleepQuietly(100L);
        } catch (Exception e) {
            isError = true;
            e.printStackTrace();
            DebugLog.errorMessages.add(e.getLocalizedMessage());
        } finally {
            if (null != fileOutputStream) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != fileInputStream) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return !isError;
    }

    /**
     * Walks the tree depth-first, creating each subdirectory before recursing and stopping at the
     * first false. Cancel is checked once per directory here and per chunk inside copyFile.
     */
    private boolean copyDirectory(File src, String dest) {
        Boolean cancel = DebugLog.cancelFlags.get(contentId);
        if (null != cancel && cancel) {
            return false;
        }

        for (File file : src.listFiles()) {
            String path = dest + File.separator + file.getName();
            if (file.isDirectory()) {
                OfflineUtils.ensureDirectory(path);
                if (!copyDirectory(file, path)) {
                    return false;
                }
            } else {
                if (!copyFile(file, path)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void doWork() {
        OfflineUtils.logInfo(TAG, "content move !!");
        try {
            // パスの確認
            if (currentPath.equals(destPath)) {
                // The class tag is added only when the device is restricted; otherwise an empty
                // string is still added, so the error list always gains an entry.
                String msg = verbose ? TAG + "#run\n" : "";
                DebugLog.errorMessages.add(msg);
                notifyResult("message_system_error");
                return;
            }
            File src = new File(currentPath);
            if (!src.isDirectory()) {
                String msg = verbose ? TAG + "#run\n" : "";
                DebugLog.errorMessages.add(msg);
                notifyResult("message_system_error");
                return;
            }
            // The staging directory must exist before copyFile opens files in it, because
            // FileOutputStream does not create parent directories.
            if (!OfflineUtils.ensureDirectory(movingPath)) {
                String msg = verbose ? TAG + "#run\n" : "";
                DebugLog.errorMessages.add(msg);
                notifyResult("message_system_error");
                return;
            }

            // notification
            OfflineUtils.cancelNotification(context, contentId);

            // 進捗の初期化
            DebugLog.progressMap.put(contentId, 0.0);
            this.service.updateProgressText(contentId, 0, 100, null);
            // Legacy files are copied first, into the root of the staging folder beside the
            // content tree, and count toward copiedSize.
            if (null != this.fileName) {
                // 配布ファイルのコピー
                // 旧配布（WSDC）ファイル
                File origVideoFile = new File(this.fromDir + File.separator + this.fileName);
                File videoFile = new File(this.movingPath + File.separator + this.fileName);
                if (!copyFile(origVideoFile, videoFile.getAbsolutePath())) {
                    // On failure the whole staging tree is removed; the cancel flag then decides
                    // between the canceled and the error outcome.
                    OfflineUtils.deleteDirectory(this.movingPath);
                    Boolean cancel = DebugLog.cancelFlags.get(contentId);
                    if (null != cancel && cancel) {
                        notifyResult("message_content_move_canceled");
                    } else {
                        String msg = verbose ? TAG + "#run\n" : "";
                        DebugLog.errorMessages.add(msg);
                        notifyResult("message_system_error");
                    }
                    return;
                }
                // 関連ファイル
                if (null != this.compatFileName) {
                    File origCompatFile = new File(this.fromDir + File.separator + this.compatFileName);
                    File compatFile = new File(this.movingPath + File.separator + this.compatFileName);
                    if (!copyFile(origCompatFile, compatFile.getAbsolutePath())) {
                        OfflineUtils.deleteDirectory(this.movingPath);
                        Boolean cancel = DebugLog.cancelFlags.get(contentId);
                        if (null != cancel && cancel) {
                            notifyResult("message_content_move_canceled");
                        } else {
                            String msg = verbose ? TAG + "#run\n" : "";
                            DebugLog.errorMessages.add(msg);
                            notifyResult("message_system_error");
                        }
                        return;
                    }
                }
            }

            // コンテンツをコピー
            if (!copyDirectory(src, this.movingPath)) {
                OfflineUtils.deleteDirectory(movingPath);
                Boolean cancel = DebugLog.cancelFlags.get(contentId);
                if (null != cancel && cancel) {
                    notifyResult("message_content_move_canceled");
                } else {
                    String msg = verbose ? TAG + "#run\n" : "";
                    DebugLog.errorMessages.add(msg);
                    notifyResult("message_system_error");
                }
                return;
            }

            // リネーム
            DebugLog.progressMap.put(contentId, 96.0);
            this.service.updateProgressText(contentId, 96, 100, null);
            File videoFile = null;
            File compatFile = null;
            if (null != this.fileName) {
                // 配布ファイルのリネーム
                //保存ディレクトリがない場合は作っておく
                File toDirFile = new File(this.toDir);
                // renameTo does not create parent directories, so the target video directory is
                // made first.
                if (toDirFile.exists() == false) {
                    OfflineUtils.ensureDirectory(this.toDir);
                }

                // 旧配布（WSDC）ファイル
                File movingVideoFile = new File(this.movingPath + File.separator + this.fileName);
                videoFile = new File(this.toDir + File.separator + this.fileName);
                // If a rename fails, staging and anything at destPath are removed; the sources in
                // fromDir and currentPath are still intact, because deletion only follows the
                // database update.
                if (!movingVideoFile.renameTo(videoFile)) {
                    OfflineUtils.deleteDirectory(this.movingPath);
                    OfflineUtils.deleteDirectory(this.destPath);
                    String msg = verbose ? TAG + "#run\n" : "";
                    DebugLog.errorMessages.add(msg);
                    notifyResult("message_system_error");
                    return;
                }
                // 関連ファイル
                if (null != this.compatFileName) {
                    File movingCompatFile = new File(this.movingPath + File.separator + this.compatFileName);
                    compatFile = new File(this.toDir + File.separator + this.compatFileName);
                    if (!movingCompatFile.renameTo(compatFile)) {
                        // The legacy file already renamed into toDir is deleted, so only the
                        // original in fromDir remains.
                        videoFile.delete();
                        OfflineUtils.deleteDirectory(this.movingPath);
                        OfflineUtils.deleteDirectory(this.destPath);
                        String msg = verbose ? TAG + "#run\n" : "";
                        DebugLog.errorMessages.add(msg);
                        notifyResult("message_system_error");
                        return;
                    }
                }
            }
            File movingDir = new File(this.movingPath);
            File destDir = new File(this.destPath);
            // The staged tree becomes destPath in one rename; on failure the legacy files already
            // moved into toDir are deleted, which undoes the earlier renames.
            if (!movingDir.renameTo(destDir)) {
                if (null != videoFile) {
                    videoFile.delete();
                    if (null != compatFile) {
                        compatFile.delete();
                    }
                }
                OfflineUtils.deleteDirectory(this.movingPath);
                OfflineUtils.deleteDirectory(this.destPath);
                String msg = verbose ? TAG + "#run\n" : "";
                DebugLog.errorMessages.add(msg);
                notifyResult("message_system_error");
                return;
            }

            // locationを変更
            {
                // The braces scope the String contentId below, which shadows the int field of the
                // same name only inside this block.
                SQLiteDatabase database = DatabaseProvider.getInstance(context).getWritableDatabase();
                // The database row is updated before any source is deleted; a failure before here
                // keeps the recorded location pointing at the original storage.
                this.location = (this.location == 0 ? 1 : 0);
                String loc = String.valueOf(this.location);
                String contentId = String.valueOf(this.contentId);
                // Bound arguments carry the new location and id as strings; for a move from 0, the
                // row gets location 1.
                database.execSQL("update library set location=? where _id=?;", new String[]{loc, contentId});
            }

            // 配布ファイルを削除
            DebugLog.progressMap.put(contentId, 98.0);
            this.service.updateProgressText(contentId, 98, 100, null);
            if (null != this.fileName) {
                new File(this.fromDir + File.separator + this.fileName).delete();
                if (null != this.compatFileName) {
                    new File(this.fromDir + File.separator + this.compatFileName).delete();
                }
            }

            // 旧ディレクトリを削除
            OfflineUtils.deleteDirectory(currentPath);

            // 1.0 * 100 stores 100.0, the same scale as the earlier 96.0 and 98.0.
            DebugLog.progressMap.put(contentId, 1.0 * 100);
            this.service.updateProgressText(contentId, 100, 100, null);

            // done becomes true only on this path, so isDone reports false after any cancel or
            // error.
            done = true;
            notifyResult("message_content_move_done");
        } catch (Exception e) {
            e.printStackTrace();
            String msg = verbose ? TAG + "#run\n" : "";
            msg += e.getLocalizedMessage();
            DebugLog.errorMessages.add(msg);
            notifyResult("message_system_error");
        }
    }
}
