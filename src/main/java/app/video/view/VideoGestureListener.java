/*
 * Gesture listener a VideoGestureView installs: double taps are logged and reported to the view,
 * and single taps go to the view's handleSingleTap.
 */
package app.video.view;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;


/**
 * Handles gesture events (double-tap, single-tap).
 * Receives a full VideoGestureView reference for view-layer operations.
 */
public final class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final VideoGestureView view;

    public VideoGestureListener(VideoGestureView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.d("VideoView_withGesture", new scala.collection.mutable.StringBuilder().append("onDoubleTap: ").append(e).toString());
        view.onDoubleTapped();
        // True marks the double tap consumed.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return view.handleSingleTap(e);
    }
}
