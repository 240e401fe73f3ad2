/*
 * Chrome client for a fragment's web view that sends progress updates and full-screen video to
 * ProgressHelper and VideoChromeHelper. Those helpers get back to WebChromeClient's defaults
 * through enterFullscreen, exitFullscreen and onProgressChanged2, and keep the current video
 * session here through setSessions. The default poster and the loading placeholder are each built
 * once on first request and cached, each tracked by one bit of cacheFlags.
 */
package app.webview2;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import scala.Option;
import app.webview3.ProgressHelper;
import app.webview3.ProgressListener;
import app.webview3.VideoChromeHelper;
import app.webview3.VideoHost;
import app.webview3.VideoSession;

public class FragmentChromeClient extends WebChromeClient implements ProgressListener, VideoHost {
    private Option<VideoSession> pendingCallback;
    private Bitmap defaultPoster;
    private View loadingProgress;
    /**
     * Bit 0x01 marks the poster as loaded, bit 0x02 the placeholder view. Volatile so the unlocked
     * checks in the getters see bits set under the lock.
     */
    private volatile byte cacheFlags;
    private final Fragment owner;

    public FragmentChromeClient(Fragment fragment) {
        super();
        owner = fragment;
        ProgressHelper.initProgress(this);
        VideoChromeHelper.clearSessions(this);
    }

    /**
     * Rechecks the bit under the lock so concurrent first calls load the poster once. The bit is
     * set after the field, so a reader that sees the bit also sees the bitmap.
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

    /**
     * Reaches WebChromeClient's onShowCustomView, which the override below replaces with the
     * helper call.
     */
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
    public Fragment fragment() {
        return owner;
    }

    @Override
    public Option<VideoSession> getSessions() {
        return pendingCallback;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Example: the first call sees flags 0, loads the bitmap and sets 0x01; later calls see
        // 0x01 and return the cached value, even if the helper returned null.
        return (byte) (cacheFlags & 0x01) == 0 ? loadDefaultPoster() : defaultPoster;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return (byte) (cacheFlags & 0x02) == 0 ? loadProgressView() : loadingProgress;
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
    public void onShowCustomView(View view, CustomViewCallback callback) {
        VideoChromeHelper.showVideoCustomView(this, view, callback);
    }
}
