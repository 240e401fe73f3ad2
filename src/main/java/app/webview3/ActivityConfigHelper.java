package app.webview3;

import android.os.Bundle;

public abstract class ActivityConfigHelper {
    public static void initDefaults(ProgressListener.ViewStateCallbacks callback) {
    }

    /**
     * Initial state is restored before the window feature requests.
     */
    public static void configureActivity(ProgressListener.ViewStateCallbacks callback, Bundle savedInstanceState) {
        callback.onInitState(savedInstanceState);
        androidx.appcompat.app.d_2 activity = (androidx.appcompat.app.d_2) callback;
        // Feature 5 is requested only when AppFlags is disabled, which never happens with the flag
        // fixed to true.
        activity.B1(2);
        if (!AppFlags.MODULE$.isEnabled()) {
            activity.B1(5);
        }
    }

    /**
     * Restores state; the 10000 progress call runs only when AppFlags is disabled.
     */
    public static void configureActivityTimeout(ProgressListener.ViewStateCallbacks callback, Bundle savedInstanceState) {
        callback.onRestoreState2(savedInstanceState);
        if (!AppFlags.MODULE$.isEnabled()) {
            ((androidx.appcompat.app.d_2) callback).x1(10000);
        }
    }
}
