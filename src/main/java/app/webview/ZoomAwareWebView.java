package app.webview;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Provides a view on a web source that may be zoomed (pinch) with multiple pointers when
 * zoomEnabled is set and interceptTouch is not.
 */
@SuppressWarnings("CanBeFinal")
public class ZoomAwareWebView extends WebView {

    /** Whether zooming is switched on for multi-pointer touches. */
    boolean zoomEnabled = true;
    /** Whether multi-pointer touches are consumed while zooming is off. */
    boolean interceptTouch = false;
    private boolean destroyed = false;

    public ZoomAwareWebView(final Context context) {
        super(context);
    }

    public static void destroyWebView(final WebView webView) {
        webView.destroy();
    }

    @Override
    public void destroy() {
        // The zoom controls are switched on only on the first destroy call, and the flag makes
        // repeated calls skip that step.
        if (!destroyed) {
            this.getSettings().setBuiltInZoomControls(true);
        }
        destroyed = true;
        // The superclass destroy still runs on every call, not only the first.
        super.destroy();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Counting pointers decides the mode: two or more pointers count as a pinch.
        int pointerCount = event.getPointerCount();
        // Zoom is switched on per event, so a one-finger touch turns it off again until the next
        // pinch.
        if (zoomEnabled && !interceptTouch) {
            WebSettings webSetting = getSettings();
            if (pointerCount > 1) {
                webSetting.setBuiltInZoomControls(true); // using the pinching gestures
                this.getSettings().setSupportZoom(true);
            } else {
                webSetting.setBuiltInZoomControls(false); // using the pinching gestures
                this.getSettings().setSupportZoom(false);
            }
        }
        // This branch and the one above exclude each other, so with both flags false or both true
        // touches only reach the superclass.
        if (! zoomEnabled && interceptTouch) {
            // consume intercepted multitouch
            if (pointerCount > 1) {
                //noinspection ConstantConditions
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
