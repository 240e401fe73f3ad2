/*
 * Singleton that builds a PagerSwipeListener, using the scaled paging touch slop from the
 * context's ViewConfiguration as the swipe threshold, so the threshold follows screen density.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;

public final class TouchListenerFactory {
    public static  TouchListenerFactory MODULE$;

    static {
        new TouchListenerFactory();
    }

    private TouchListenerFactory() {
        MODULE$ = this;
    }

    public View.OnTouchListener createTouchListener(Context context) {
        // Each call returns a new listener with its own downX state.
        return new PagerSwipeListener(ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context)));
    }
}
