/*
 * Returns the external storage state string for the storage volume that holds the given file.
 */
package app.storage;

import android.os.Environment;

import java.io.File;

public final class StorageState {
    public static String getState(File file) {
        return Environment.getExternalStorageState(file);
    }

}
