package app.webview3;

import android.view.View;
import android.webkit.WebChromeClient;

import androidx.fragment.app.Fragment;

import y4.a1_2;

/**
 * Host for WebView fullscreen video.
 */
public interface VideoHost {
    void enterFullscreen(View view, WebChromeClient.CustomViewCallback customViewCallback);

    void exitFullscreen();

    Fragment fragment();

    /**
     * At most one session, held as an option.
     */
    a1_2<VideoSession> getSessions();

    void setSessions(a1_2<VideoSession> option);
}
