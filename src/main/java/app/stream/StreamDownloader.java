package app.stream;

import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import java.io.File;

import app.storage3.PageRepository;
import download.DownloadContract;
import scala.Option;

/**
 * Downloads that the app doesn't handle itself become rows of the app's download provider, saved
 * in the selected storage (the app's external files directory when none is selected).
 */
public final class StreamDownloader {
    /**
     * The static block runs the private constructor once when the class loads, and the constructor
     * sets this field.
     */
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
        return new Options(DownloadContract.Visibility.VISIBLE_NOTIFY_COMPLETED);
    }

    public Download download(Uri uri, Options options) {
        return new Download(uri, options);
    }

    public static final class Options {
        private final DownloadContract.Visibility notificationVisibility;

        public Options(DownloadContract.Visibility notificationVisibility) {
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
         * Returns the provider's id of the new row.
         */
        public long start(Context context) {
            // The name is guessed from the URL alone, with no content disposition or MIME type. It
            // is also used as the row's title.
            String name = URLUtil.guessFileName(uri.toString(), null, null);
            Option<String> storage = new PageRepository(context).getNames();
            // A selected storage is used as a directory path. Without one, the app's external
            // files directory is used.
            File dir = storage.isDefined() ? new File(storage.get()) : context.getExternalFilesDir(null);
            DownloadContract.Resolver provider = DownloadContract.getProvider(context);
            // The destination is dir plus the guessed name, so two URLs that give the same name
            // point at the same file.
            return provider.enqueue(provider.createRequest(uri).setTitle(name)
                    .setDestination(Uri.fromFile(new File(dir, name))).setVisibility(options.notificationVisibility));
        }
    }
}
