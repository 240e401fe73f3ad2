package storage;

import android.content.Context;

/**
* Refreshes the storage cache and broadcasts any change.
*/
final public class StorageUpdateTask implements Runnable {

    public final ExternalStorage.StorageCache cache;
    public final Context context;

    public StorageUpdateTask(ExternalStorage.StorageCache cache, Context context) {
        this.cache = cache;
        this.context = context;
    }

    /**
     * ExternalStorage.refresh starts this on a new thread with the application context, so the
     * scan and broadcast run off the caller's thread.
     */
    @Override
    public void run() {
        // Runs on a worker thread.
        ExternalStorage.StorageCache
                .updateAndBroadcast(cache, context);
    }
}
