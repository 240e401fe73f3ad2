/*
 * Chrome client for the browser's web views. Like FragmentChromeClient it handles progress and
 * full-screen video, and it also sends page titles to WebTitleHelper and window open and close
 * requests to MultiWindowChromeHelper. Because the public callbacks are overridden to go to the
 * helpers, each helper reaches WebChromeClient's defaults only through the methods ending in 2 and
 * through receiveTitle. The poster and placeholder view are built on first request under a lock
 * and cached, each tracked by one bit of cacheFlags.
 */
package app.webview2;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import scala.Option;
import app.sections.ChromeTransportHandler;
import app.sections.MultiWindowChromeHelper;
import app.sections.TitleReceiver;
import app.sections.WebTitleHelper;
import app.webview3.ProgressHelper;
import app.webview3.ProgressListener;
import app.webview3.VideoChromeHelper;
import app.webview3.VideoHost;
import app.webview3.VideoSession;

public class WindowChromeClient extends WebChromeClient implements ProgressListener, VideoHost, TitleReceiver.TitleCallback, ChromeTransportHandler {
    private Option<VideoSession> pendingCallback;
    private Bitmap defaultPoster;
    private View loadingProgress;
    /**
     * Bit 0x01 marks the poster as loaded, 0x02 the placeholder; volatile so the unlocked checks
     * in the getters see bits set under the lock.
     */
    private volatile byte cacheFlags;
    private final Fragment owner;

    /**
     * All four helpers are initialised before the client is installed. setupWebView creates a new
     * instance for each web view, so no state is shared between views.
     */
    public WindowChromeClient(Fragment fragment) {
        super();
        owner = fragment;
        ProgressHelper.initProgress(this);
        VideoChromeHelper.clearSessions(this);
        WebTitleHelper.init(this);
        MultiWindowChromeHelper.init(this);
    }

    /**
     * Rechecks the bit under the lock so racing first calls build the poster once, and sets the
     * bit only after the field is filled.
     */
    private Bitmap loadDefaultPoster() {
        synchronized (this) {
            if ((byte) (cacheFlags & 0x01) == 0) {
                defaultPoster = VideoChromeHelper.getPosterBitmap(this);
                cacheFlags |= 0x01;
            }
        }
        return defaultPoster;
    }

    private View loadProgressView() {
        synchronized (this) {
            if ((byte) (cacheFlags & 0x02) == 0) {
                loadingProgress = VideoChromeHelper.getPlaceholderView(this);
                cacheFlags |= 0x02;
            }
        }
        return loadingProgress;
    }

    @Override
    public void enterFullscreen(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }

    @Override
    public void setSessions(Option<VideoSession> sessions) {
        pendingCallback = sessions;
    }

    @Override
    public void exitFullscreen() {
        super.onHideCustomView();
    }

    @Override
    public void onProgressChanged2(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void receiveTitle(WebView view, String title) {
        // Reaches WebChromeClient.onReceivedTitle, which the override below replaces with the
        // helper call.
        super.onReceivedTitle(view, title);
    }

    @Override
    public boolean onCreateWindow2(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // WebChromeClient's default returns false, meaning no new window is supplied.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public Fragment fragment() {
        return owner;
    }

    @Override
    public Option<VideoSession> getSessions() {
        return pendingCallback;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Example: flags 0 on the first call loads and caches the poster and sets 0x01; every
        // later call returns the cached bitmap without locking.
        return (byte) (cacheFlags & 0x01) == 0 ? loadDefaultPoster() : defaultPoster;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return (byte) (cacheFlags & 0x02) == 0 ? loadProgressView() : loadingProgress;
    }

    @Override
    public void onCloseWindow2(WebView view) {
        // Reaches WebChromeClient's default close handling, which the override below replaces.
        super.onCloseWindow(view);
    }

    @Override
    public void onCloseWindow(WebView view) {
        MultiWindowChromeHelper.onCloseWindow(this, view);
    }

    /**
     * The boolean tells the WebView whether a new window will be delivered through resultMsg; the
     * decision and the message handling are left to MultiWindowChromeHelper.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return MultiWindowChromeHelper.onCreateWindow(this, view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onHideCustomView() {
        VideoChromeHelper.hideCustomView(this);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ProgressHelper.updateProgress(this, view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        WebTitleHelper.onReceivedTitle(this, view, title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        VideoChromeHelper.showVideoCustomView(this, view, callback);
    }
}
