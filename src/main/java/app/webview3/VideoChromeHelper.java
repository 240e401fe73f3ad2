/*
 * Static helpers behind a WebChromeClient's full-screen video handling for a VideoHost. Showing a
 * custom view enters full screen on the host, then either starts a session on the host fragment's
 * FragmentActivity or, when there is no such activity or a session still holds its activity, tells
 * the WebView right away that the view is hidden. Hiding exits full screen and detaches the
 * current session's activity. The poster and placeholder getters return null when the fragment has
 * no activity.
 */
package app.webview3;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;

import app.logging.TaggedLogger;
import binding.ViewBinder;
import binding.ViewSource;
import scala.Option;
import scala.Option$;
import scala.Predef;
import scala.Predef$;
import scala.None$;

public abstract class VideoChromeHelper {
    public static void clearSessions(VideoHost host) {
        host.setSessions((Option) None$.MODULE$);
    }

    public static Bitmap getPosterBitmap(VideoHost host) {
        return (Bitmap) Option$.MODULE$.apply(host.fragment().getActivity()).map(new PosterBitmapFunction(host)).orNull((Predef.$less$colon$less) Predef$.MODULE$.$conforms());
    }

    public static View getPlaceholderView(VideoHost host) {
        return (View) Option$.MODULE$.apply(host.fragment().getActivity()).map(new PlaceholderViewFunction(host)).orNull((Predef.$less$colon$less) Predef$.MODULE$.$conforms());
    }

    private static TaggedLogger logger(VideoHost host) {
        return TaggedLogger.forNamedObject("VideoChromeClient", host);
    }

    public static void hideCustomView(VideoHost host) {
        logger(host).info("onHideCustomView");
        host.exitFullscreen();
        host.getSessions().foreach(new ExitFullscreenFunction(host));
    }

    public static void showVideoCustomView(VideoHost host, View view, WebChromeClient.CustomViewCallback callback) {
        logger(host).info("onShowCustomView");
        logger(host).debug(new scala.collection.mutable.StringBuilder().append("view.getContext=").append(view.getContext()).toString());
        host.enterFullscreen(view, callback);
        Option activities = ViewBinder.MODULE$.of(host.fragment().getActivity()).as(scala.reflect.ClassTag$.MODULE$.apply(androidx.fragment.app.FragmentActivity.class), ViewSource.MODULE$);
        // At most one session with a live activity is allowed; a new view arriving meanwhile is
        // refused through its own callback.
        if (activities.isEmpty() || host.getSessions().exists(new ActiveSessionPredicate(host))) {
            callback.onCustomViewHidden();
        } else {
            activities.foreach(new ShowCustomViewFunction(host, view, callback));
        }
    }
}
