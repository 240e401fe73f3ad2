/*
 * Callbacks for a web view asking to open or close a window, with a nested contract for views that
 * track whether they were transported into a new window.
 */
package app.sections;

import android.os.Message;
import android.webkit.WebView;

public interface ChromeTransportHandler {
    boolean onCreateWindow2(WebView webView, boolean isDialog, boolean isUserGesture, Message message);

    void onCloseWindow2(WebView webView);

    public interface WindowTransportable {
        boolean isWindowTransported();

        boolean transportedFlag();

        void setTransportedFlag(boolean transported);

        void setWindowTransported();
    }
}
