/*
 * Fragment-based host of full-screen video that enters and exits full screen and holds the current
 * VideoSession, or None, which VideoChromeHelper reads and replaces.
 */
package app.webview3;

import android.view.View;
import android.webkit.WebChromeClient;

import androidx.fragment.app.Fragment;

import scala.Option;

public interface VideoHost {
    void enterFullscreen(View view, WebChromeClient.CustomViewCallback customViewCallback);

    void exitFullscreen();

    Fragment fragment();

    Option<VideoSession> getSessions();

    void setSessions(Option<VideoSession> option);
}
