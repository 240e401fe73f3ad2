/*
 * Returns a result code for saving a file of a given maximum size to a directory. checkLimit tries
 * the cheap cases first: a small size, then a path inside main external storage. Otherwise it
 * finds the directory's storage root through StorageLocator, walks up from that root matching
 * directory names against the vfat and exfat entries of /proc/mounts, and reports a code based on
 * the mount it finds.
 */
package jp.co.ixnerex.toolbox.os;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import app.storage3.StorageLocator;
import app.storage3.StorageRoot;

import scala.collection.JavaConversions;

/**
 * 保存可能なストレージ容量が2GB以上の記録メディアかどうかを判定するクラス
 */
public class StorageLimitChecker {
    /** ログ出力用のタグ。 */
    private static final String logTag = "b";

    private Context context;

    public StorageLimitChecker(Context context) {
        this.context = context;
    }

    /**
     * 特定のファイルシステムに一致する MountEntry を判定する。
     * @param entry ファイルシステム。
     * @param types vfat など。
     * @return 種類が一つでも一致すれば true
     */
    private boolean matchesFilesystem(MountPoints.MountEntry entry, String ...types) {
        // A type matches as a substring of the fs type or, for an sdfat mount, as an option
        // containing fs= plus the type. For fs type sdfat with options rw,fs=exfat, the call with
        // exfat returns true, while a call with vfat alone returns false.
        for (String type: types) {
            if (entry.getFsType().contains(type)) {
                return true;
            }
            if (entry.getFsType().contains("sdfat")) {
                // fs=** を別途拾う
                for (String item : entry.getOptionArray()) {
                    if (item.contains("fs=" + type)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * vfat または exfat でマウントされたファイルシステムを列挙する。
     * @return ファイルシステム。
     */
    private ArrayList<MountPoints.MountEntry> findVfatMounts() {
        ArrayList<MountPoints.MountEntry> result = new ArrayList<>();
        // try-with-resources closes the reader on every exit; a read failure is logged and the
        // mounts matched so far are returned.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"))) {
            String line;
            while (null != (line = reader.readLine())) {
                MountPoints.MountEntry entry = MountPoints.MountEntry.parse(line);
                if (matchesFilesystem(entry, "vfat", "exfat")) {
                    result.add(entry);
                }
            }
        } catch (FileNotFoundException e) {
            Log.e(logTag, e.getMessage(), e);
        } catch (IOException e) {
            Log.e(logTag, e.getMessage(), e);
        }
        return result;
    }

    /**
     * パスに対応するマウント情報を取得する。
     * @param path パス
     * @return マウント情報
     */
    private MountPoints.MountEntry findMountFor(String path) {
        File root = null;
        // When no root contains path, no root is used.
        for (StorageRoot storageRoot : JavaConversions.asJavaIterable(new StorageLocator(this.context).listStorageDirs())) {
            File dataDir = storageRoot.getDataDir().getOrElse(null);
            if (null != dataDir && path.contains(dataDir.getPath())) {
                root = dataDir;
                break;
            }
        }
        if (null == root) {
            return null;
        }

        String rootPath = root.getPath();
        final ArrayList<MountPoints.MountEntry> mounts = findVfatMounts();

        File current = new File(rootPath);
        // Walks from the root toward /, returning null on reaching /, /storage or /mnt. At each
        // level it returns the first FAT mount whose mount point contains the directory's name.
        // For root /storage/X/data and a mount at /mnt/media_rw/X, the name data matches nothing,
        // then X matches that mount.
        while (true) {
            if (current.getPath().equals("/") ||
                    current.getPath().equals("/storage") ||
                    current.getPath().equals("/mnt")) {
                return null;
            }
            String name = current.getName();
            for (MountPoints.MountEntry mount: mounts) {
                if (mount.getMountPoint().contains(name)) {
                    return mount;
                }
            }
            current = new File(current.getParent());
        }
    }

    /**
     * 指定された path がExternalストレージ内なら true を返す。
     */
    private boolean isInExternalStorage(String path) {
        final String mainDataDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // This is a substring test, so any path that contains the external storage path counts,
        // not only paths that begin with it.
        if (path.contains(mainDataDir)) {
             return true;
        }
        return false;
    }

    /**
     * 指定されたサイズと格納先ディレクトリの特性を元に、保存可能なストレージ容量が 2GB 以上かどうかを確認する。
     * @param maxSize ファイルの最大サイズ
     * @param path 保存先ディレクトリ
     * @return 結果コード
     *   1: OK
     *   2: NG (判断できず)
     *   3: NG (2GB 超過)
     *   4: OK
     */
    public int checkLimit(long maxSize, String path) {

        // 1, 2GB未満
        if (maxSize <= 2 * 1024 * 1024 * 1024L) {
            // The limit is 2*1024*1024*1024 = 2147483648 bytes, computed as a long because of the
            // final 1024L, so a maxSize of exactly that many bytes still returns 4 here.
            Log.d(logTag, "non Limit over");
            return 4;
        }

        // 2, DataDirならOK
        if (isInExternalStorage(path)) {
            Log.d(logTag, "default dir");
            return 1;
        }

        // 3, vfatでなければ制限に抵触しない
        MountPoints.MountEntry mount = findMountFor(path);
        // Null covers both a path under no storage root and a root for which no FAT mount is found
        // before reaching /, /storage or /mnt.
        if (null == mount) {
            Log.d(logTag, "not match");
            return 2;
        }

        // Only vfat returns 3; an exfat mount or any other mount falls through to 4.
        if (matchesFilesystem(mount, "vfat")){
            Log.d(logTag, "Limit Over");
            return 3;
        }

        Log.d(logTag, "DL OK");
        return 4;
    }
}
