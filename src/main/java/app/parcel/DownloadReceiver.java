package app.parcel;

import android.content.Context;

import jp.co.ixnerex.cencplayerlib.offline.service.DownloadService;

/**
 * Process-wide entry that picks up the queued downloads again once the library is ready.
 */
public class DownloadReceiver {
    private static DownloadReceiver instance = null;
    private final Context context;

    private DownloadReceiver(Context context) {
        this.context = context;
    }

    public static synchronized DownloadReceiver getInstance(Context context) {
        if (null == instance) {
            // The application context outlives any activity, so the singleton keeps no screen
            // alive.
            instance = new DownloadReceiver(context.getApplicationContext());
        }
        return instance;
    }

    public void refresh() {
        // Starts the service on the queued downloads.
        DownloadService.startFromQueue(context);
    }
}
