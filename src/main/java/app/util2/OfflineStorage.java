/*
 * Decides whether DRM provisioning is still needed from two signals. The first is an "offline"
 * folder under any usable external files directory. The second is an integer marker kept through
 * Prefs, under a key built from the package name and string resources. The marker reads 0 until
 * markProvisioned stores 1, and shouldProvision is true only while no offline folder exists and
 * the marker is still 0.
 */
package app.util2;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.device.Prefs;
import strings.StringIds;

public class OfflineStorage {
    public static boolean isStateZero(Context context) {
        return readMarkerState(context).intValue() == 0;
    }

    private static String getMarkerKey(Context context) {
        return context.getPackageName() + context.getString(StringIds.idMarkerKeySuffix);
    }

    private static String getMarkerValueName(Context context) {
        return context.getString(StringIds.idMarkerValueName);
    }

    /**
     * Null entries from getExternalFilesDirs are skipped. Removable volumes count only when
     * mounted or mounted read-only, while non-removable volumes are always kept without a state
     * check.
     */
    private static ArrayList<File> getOfflineDirs(Context context) {
        File[] externalFilesDirs = context.getExternalFilesDirs(null);
        ArrayList<File> arrayList = new ArrayList<>();
        for (File file : externalFilesDirs) {
            if (file != null) {
                if (Environment.isExternalStorageRemovable(file)) {
                    String externalStorageState = Environment.getExternalStorageState(file);
                    externalStorageState.hashCode();
                    if (!externalStorageState.equals("mounted") && !externalStorageState.equals("mounted_ro")) {
                        continue;
                    }
                }
                arrayList.add(new File(file, "offline"));
            }
        }
        return arrayList;
    }

    public static boolean hasOfflineFile(Context context) {
        // An empty directory list yields false.
        Iterator<File> it = getOfflineDirs(context).iterator();
        while (it.hasNext()) {
            if (it.next().exists()) {
                return true;
            }
        }
        return false;
    }

    private static Integer readMarkerState(Context context) {
        // Falls back to 0 when nothing has been stored yet.
        return Prefs.getPref(context, getMarkerKey(context), getMarkerValueName(context), 0);
    }

    public static boolean shouldProvision(Context context) {
        return !hasOfflineFile(context) && isStateZero(context);
    }

    private static void writeMarkerState(Context context) {
        Prefs.putPref(context, getMarkerKey(context), getMarkerValueName(context), 1);
    }

    public static void markProvisioned(Context context) {
        writeMarkerState(context);
    }
}
