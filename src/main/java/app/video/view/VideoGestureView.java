/*
 * Contract for a scalable video view with gestures, driven by the scale and menu helpers;
 * OptionsMenuHost is what an activity implements to supply its fallback menu callbacks.
 */
package app.video.view;

import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;

import scala.runtime.BoxedUnit;

import scala.PartialFunction;

public interface VideoGestureView extends Scalable, GestureHost {
    void onDoubleTapped();

    void setScaleType(Scalable.ScaleType scaleType);

    ScaleType getSavedScaleType();

    boolean isReady();

    @Override
    ScaleType getScaleType();

    /**
     * Keyed by menu item id; MenuItemMatcher both tests and applies it.
     */
    PartialFunction<Object, BoxedUnit> getStateObservable();

    void setGestureListener(GestureDetector.SimpleOnGestureListener gestureListener);

    void populateMenu(Menu menu);

    void setGestureEnabled(boolean gestureEnabled);

    public static interface OptionsMenuHost {
        boolean onOptionsItemSelected2(MenuItem menuItem);

        boolean onCreateMenu(Menu menu);
    }
}
