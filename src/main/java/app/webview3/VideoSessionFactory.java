/*
 * Singleton that builds a VideoSession for an activity and a WebView CustomViewCallback, wrapping
 * onCustomViewHidden in a ReleasableAction so it fires at most once, and holding the activity only
 * weakly.
 */
package app.webview3;

import android.webkit.WebChromeClient;

import java.lang.ref.WeakReference;

public class VideoSessionFactory {
    public static VideoSessionFactory MODULE$;

    static {
        new VideoSessionFactory();
    }

    public VideoSessionFactory() {
        MODULE$ = this;
    }

    public VideoSession createSession(androidx.fragment.app.FragmentActivity fm, WebChromeClient.CustomViewCallback callback) {
        ReleasableAction action = new ReleasableAction(new ViewHiddenCallback(callback));
        return new VideoSession(action, new WeakReference<>(fm));
    }
}
