package storage;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.ixnerex.toolbox.os.MountPoints;

/**
 * Provide path of external storages.
 */
public class ExternalStorage {

    /**
     * Refreshes the cached list of external mount points on a background thread,
     * unless it was refreshed within the update interval.
     *
     * @param context The context used for the broadcast.
     */
    static public void refresh(final Context context) {
        StorageCache cache = StorageCache.INSTANCE;
        long now = System.currentTimeMillis();
        long diff = now - cache.lastUpdate;
        // Refreshes at most once per UPDATE_BORDER_MSEC. Stamping lastUpdate before the thread
        // starts stops further calls within the interval from starting a second scan.
        if(diff > StorageCache.UPDATE_BORDER_MSEC) {
            // Set last update time before starting the refresh.
            cache.lastUpdate = now;

            // The worker thread holds the application context rather than the caller's context.
            Context ctx = context.getApplicationContext();
            new Thread(new StorageUpdateTask(cache, ctx)).start();
        }
    }

    /**
     * Returns a copy of the cached external storage paths.
     */
    static public java.util.List<java.lang.String> getStorageList() {
        StorageCache cache = StorageCache.INSTANCE;
        // Returns a copy, so callers cannot change the cached list.
        return new ArrayList<>(cache.paths);
    }

    static public final class StorageCache {

        static public final StorageCache INSTANCE = new StorageCache();
        /**
         * Broadcast action sent when the list changes.
         */
        static public final String REFRESH_ACTION =
                "jp.co.ixnerex.drm.intent.action.storage.LIST_UPDATED";
        /**
         * Update border time in milliseconds.
         */
        static public final long UPDATE_BORDER_MSEC =
                        DateUtils.MINUTE_IN_MILLIS / 8;
        /**
         * Updated & cached mount point informations
         */
        public ArrayList<String> paths;
        /**
         * Last update timestamp
         */
        public long lastUpdate = 0;

        public StorageCache() {
            // The first list comes from the primary external storage only. The first refresh
            // replaces it with the MountPoints list.
            paths = scanPaths();
        }
        static public ArrayList<String> scanPaths() {
            ArrayList<String> paths = new ArrayList<String>();
            String state = Environment.getExternalStorageState();

            boolean isOldAvailable = Environment.MEDIA_MOUNTED.equals(state) ||
                    Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
            // Read-only media still counts as an available path.
            if(isOldAvailable) {
                paths.add(Environment.getExternalStorageDirectory().getPath());
            }

            return paths;
        }
        static public void updateAndBroadcast(StorageCache cache, Context ctx) {
            // Refresh cache.
            ArrayList<String> newpaths = MountPoints.listExternalMountPaths();
            ArrayList<String> oldpaths = cache.paths;
            // The list is replaced rather than modified, so copies already returned by
            // getStorageList stay unchanged.
            cache.paths = newpaths;

            // Compare with old paths.
            if(!newpaths.equals(oldpaths)) {
                // No broadcast is sent when the list is unchanged. setPackage limits delivery to
                // receivers in this app.
                Intent intent = new Intent(REFRESH_ACTION).setPackage(ctx.getPackageName());
                ctx.sendBroadcast(intent);
            }
        }
    }
}
