/*
 * Zoom behaviour shared by WebView hosts; the host must itself be a WebView, since the settings
 * calls cast it. In pinch mode the view is marked as zooming while more than one finger is down.
 * In button mode, multi-finger touches are swallowed.
 */
package app.webview3;

import android.view.MotionEvent;
import android.webkit.WebView;

public abstract class ZoomWebViewHelper {
    /**
     * Starts in pinch mode: zoom support on, multi-touch zoom on and button zoom off.
     */
    public static void enableZoom(ZoomHost $this) {
        ((WebView) $this).getSettings().setSupportZoom(true);
        $this.setMultiTouchZoom(true);
        $this.setButtonsZoom(false);
    }

    public static boolean onTouchEvent(ZoomHost $this, MotionEvent event) {
        boolean isMultiTouch = event.getPointerCount() > 1;

        // Example in pinch mode: two pointers set zooming to true and one pointer sets it to
        // false, and the event still reaches the superclass.
        if ($this.mMultiTouchZoom() && !$this.mButtonsZoom()) {
            $this.setZooming(isMultiTouch);
        }
        // With buttons only, multi-finger events are consumed here and never reach the superclass.
        if (!$this.mMultiTouchZoom() && $this.mButtonsZoom() && isMultiTouch) {
            return true;
        }
        return $this.superOnTouchEvent(event);
    }

    /**
     * Built-in controls and zoom support are switched together, so false turns both off.
     */
    public static void setZoomControls(ZoomHost $this, boolean shouldZoom) {
        ((WebView) $this).getSettings().setBuiltInZoomControls(shouldZoom);
        ((WebView) $this).getSettings().setSupportZoom(shouldZoom);
    }
}
