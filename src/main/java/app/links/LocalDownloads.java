package app.links;

import android.content.Context;
import android.net.Uri;

import app.intents.UrlOpener;

/**
 * Links to files already on the device (file: and content: URLs). The web view can't download
 * them, so they open in the app that views them.
 */
public final class LocalDownloads {
    /**
     * Singleton instance, set by the constructor when the class loads.
     */
    public static LocalDownloads MODULE$;

    static {
        new LocalDownloads();
    }

    private LocalDownloads() {
        MODULE$ = this;
    }

    public boolean isLocal(String url) {
        // A URL without a scheme gives a null scheme, so it is not local.
        String scheme = Uri.parse(url).getScheme();
        return "file".equals(scheme) || "content".equals(scheme);
    }

    /**
     * False when the URL isn't local or nothing can view it.
     */
    public boolean openLocal(Context context, String url) {
        return isLocal(url) && new UrlOpener(context).openUrl(url);
    }
}
