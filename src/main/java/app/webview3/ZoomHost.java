/*
 * The zoom state a view exposes, made of two mode flags and a zooming flag, plus access to its
 * superclass touch handling.
 */
package app.webview3;

import android.view.MotionEvent;

public interface ZoomHost {
    boolean superOnTouchEvent(MotionEvent motionEvent);

    boolean mButtonsZoom();

    void setButtonsZoom(boolean enabled);

    boolean mMultiTouchZoom();

    void setMultiTouchZoom(boolean enabled);

    void setZooming(boolean zooming);
}
