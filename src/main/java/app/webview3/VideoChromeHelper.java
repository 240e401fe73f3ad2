package app.webview3;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;

import app.logging.TaggedLogger;
import app.view.ViewBinder;
import app.view.ViewSource;
import d5.o2_2;
import y4.a1_2;
import y4.b1_2;
import y4.g1_2;
import y4.y0_2;

public abstract class VideoChromeHelper {
    public static void clearSessions(VideoHost host) {
        // Resets to the empty option.
        host.setSessions((a1_2) y0_2.MODULE$);
    }

    public static Bitmap getPosterBitmap(VideoHost host) {
        // Returns null when the fragment has no activity.
        return b1_2.MODULE$.a(host.fragment().getActivity()).r(new PosterBitmapFunction(host)).t(g1_2.MODULE$.l());
    }

    public static View getPlaceholderView(VideoHost host) {
        return b1_2.MODULE$.a(host.fragment().getActivity()).r(new PlaceholderViewFunction(host)).t(g1_2.MODULE$.l());
    }

    private static TaggedLogger logger(VideoHost host) {
        return TaggedLogger.forNamedObject("VideoChromeClient", host);
    }

    public static void hideCustomView(VideoHost host) {
        logger(host).info("onHideCustomView");
        host.exitFullscreen();
        // Hides dialogs for the stored sessions; each session's fragment is dropped on first use.
        host.getSessions().foreach(new ExitFullscreenFunction(host));
    }

    public static void showVideoCustomView(VideoHost host, View view, WebChromeClient.CustomViewCallback callback) {
        logger(host).info("onShowCustomView");
        logger(host).debug(new o2_2().Q3("view.getContext=").Q3(view.getContext()).toString());
        // Fullscreen state is entered before checking whether a dialog can be shown.
        host.enterFullscreen(view, callback);
        a1_2 activities = ViewBinder.MODULE$.of(host.fragment().getActivity()).find(o5.e_2.MODULE$.r(androidx.fragment.app.e_2.class), ViewSource.MODULE$.instance());
        // With no activity, or a session whose fragment is still alive, the new view is declined
        // at once so WebView is not left waiting.
        if (activities.isEmpty() || host.getSessions().exists(new ActiveSessionPredicate(host))) {
            callback.onCustomViewHidden();
        } else {
            activities.foreach(new ShowCustomViewFunction(host, view, callback));
        }
    }
}
