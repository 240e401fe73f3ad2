package app.video.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Members that GestureDetectorHelper needs from a gesture-enabled view.
 */
public interface GestureHost {

    GestureDetector getGestureDetector();

    GestureDetector.SimpleOnGestureListener getGestureListener();

    /**
     * Called by GestureDetectorHelper.dispatchTouch, whose result it returns unchanged.
     */
    boolean handleTouch(MotionEvent event);

    boolean handleSingleTap(MotionEvent event);
}
