/*
 * Static helpers a GestureHost view delegates to: one builds a detector from the view's context
 * and the host's listener, one feeds events to the host's detector, one hands them to handleTouch.
 */
package app.video.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * GestureDetector helpers for GestureHost implementations: detector creation,
 * touch forwarding and touch dispatch.
 */
public abstract class GestureDetectorHelper {

    public static final void prepare(GestureHost host) {}

    public static final GestureDetector createDetector(GestureHost host) {
        // The host must be a View, or this cast throws.
        Context context = ((View) host).getContext();
        return new GestureDetector(context, host.getGestureListener());
    }

    public static final boolean forwardTouch(GestureHost host, MotionEvent event) {
        host.getGestureDetector().onTouchEvent(event);
        // Reports every event as consumed, whatever the detector returns.
        return true;
    }

    public static final boolean dispatchTouch(GestureHost host, MotionEvent event) {
        return host.handleTouch(event);
    }
}
