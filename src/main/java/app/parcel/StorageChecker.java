/*
 * Decides whether a destination path can hold a file larger than FAT32's limit of about 2 GB.
 * Lines of /proc/mounts are parsed into ParcelEntry objects, keeping those whose type names vfat
 * or exfat, either directly or through an "fs=" part of an sdfat entry. The path is tied to one of
 * the app's external files directories. Walking up from there, each directory name is matched
 * against the first part of each kept entry. The mount found decides whether the 2 GB limit
 * applies.
 */
package app.parcel;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

public class StorageChecker {
    private static final String logTag = "h";

    private final Context context;

    public StorageChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns true as soon as any type name appears in the entry's second part. For an sdfat entry
     * it also checks the third parts, e.g. for fsType "exfat" a part containing "fs=exfat".
     */
    private boolean matchesFilesystem(ParcelEntry entry, String... fsTypes) {
        for (final String fsType : fsTypes) {
            if (entry.getSecond().contains(fsType))
                return true;

            if (entry.getSecond().contains("sdfat")) {
                for (final String fs : entry.getThirdParts()) {
                    if (fs.contains("fs=" + fsType))
                        return true;
                }
            }
        }
        return false;
    }

    private ArrayList<ParcelEntry> readMounts() {
        final ArrayList<ParcelEntry> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"))) {
            String line;
            while ((line = reader.readLine()) != null) {

                final ParcelEntry entry = ParcelEntry.parse(line);
                if (matchesFilesystem(entry, "vfat", "exfat"))
                    list.add(entry);


            }
        } catch (IOException e) {
            OfflineUtils.logError(logTag, e);
        }
        return list;
    }

    private ParcelEntry findMountForPath(String path) {
        File root = null;
        // Keeps the first external files directory that the path contains. With no match, root
        // ends up as the last directory in the array, which may be null.
        for (final File f : context.getExternalFilesDirs(null)) {
            root = f;
            if (f != null && path.contains(f.getAbsolutePath())) {
                break;
            }
        }
        if (root == null) return null;

        final ArrayList<ParcelEntry> mounts = readMounts();

        final String rootPath = root.getPath();
        File file = new File(rootPath);

        // Traverse up the directory tree (from sub folder to /storage etc)
        while (!file.getPath().equals("/") && !file.getPath().equals("/storage") && !file.getPath().equals("/mnt")) {
            final String d = file.getName();
            // Loop through mounts to see if device name matches
            for (ParcelEntry entry : mounts) {
                if (entry.getFirst().contains(d))
                    return entry;
            }
            file = new File(file.getParent());
        }

        return null;
    }

    // return 1=default dir use, 2=not match mount, 3=limit over, 4=DL OK (not limit included)

    private int checkStorageLimit(long fileSize, String path) {
        // Integer.MAX_VALUE is 2,147,483,647 bytes. Results: 4 within the limit or on a non-vfat
        // mount, 1 for primary external storage, 2 when no mount matches, 3 on vfat.
        if (fileSize <= Integer.MAX_VALUE) {
            OfflineUtils.logInfo(logTag, "non Limit over");
            return 4; // FATの2G容量を超えていなければリターン
        }

        if (isDefaultStorage(path)) {
            OfflineUtils.logInfo(logTag, "default dir");
            return 1; // デフォルトDL
        }

        final ParcelEntry mount = findMountForPath(path);

        if (mount == null) {
            OfflineUtils.logInfo(logTag, "not match");
            return 2; // マッチ無し(inter etc)
        }


        if (matchesFilesystem(mount, "vfat")) { // 2G超えている場合
            OfflineUtils.logInfo(logTag, "Limit Over");
            return 3; // 2G超え
        }
        OfflineUtils.logInfo(logTag, "DL OK");
        return 4;
    }

    private boolean isDefaultStorage(String path) {
         return path.contains(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public int checkFat32Limit(String dstPath) {
        // Passes 2,147,483,648 bytes, one past the threshold, so the size check never
        // short-circuits and the result depends only on the path.
        return checkStorageLimit(((long) Integer.MAX_VALUE + 1), dstPath);
    }
}
