package app.stream;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Downloads that the app doesn't handle itself go to the system download manager.
 */
public final class StreamDownloader {
    public static StreamDownloader MODULE$;

    static {
        new StreamDownloader();
    }

    private StreamDownloader() {
        MODULE$ = this;
    }

    /**
     * Shown in the notification area while running and once done.
     */
    public Options defaultOptions() {
        return new Options(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    }

    public Download download(Uri uri, Options options) {
        return new Download(uri, options);
    }

    public static final class Options {
        private final int notificationVisibility;

        public Options(int notificationVisibility) {
            this.notificationVisibility = notificationVisibility;
        }
    }

    public static final class Download {
        private final Uri uri;
        private final Options options;

        public Download(Uri uri, Options options) {
            this.uri = uri;
            this.options = options;
        }

        /**
         * Returns the download manager's id of the new download.
         */
        public long start(Context context) {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            return manager.enqueue(new DownloadManager.Request(uri).setNotificationVisibility(options.notificationVisibility));
        }
    }
}
