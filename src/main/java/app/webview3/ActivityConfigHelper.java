/*
 * Static helpers for an activity that implements ViewStateCallbacks. configureActivity forwards
 * the saved state to onInitState and then requests window features, which Android requires before
 * content is set. configureActivityTimeout forwards to onRestoreState2 and, when the flag is off,
 * sets progress to 10000, the value ProgressHelper reports for a finished page.
 */
package app.webview3;

import android.os.Bundle;

public abstract class ActivityConfigHelper {
    public static void initDefaults(ProgressListener.ViewStateCallbacks callback) {
    }

    public static void configureActivity(ProgressListener.ViewStateCallbacks callback, Bundle savedInstanceState) {
        callback.onInitState(savedInstanceState);
        // The callback must itself be an AppCompatActivity; any other implementation fails this
        // cast.
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) callback;
        activity.supportRequestWindowFeature(2);
        if (!AppFlags.MODULE$.isEnabled()) {
            activity.supportRequestWindowFeature(5);
        }
    }

    public static void configureActivityTimeout(ProgressListener.ViewStateCallbacks callback, Bundle savedInstanceState) {
        callback.onRestoreState2(savedInstanceState);
        if (!AppFlags.MODULE$.isEnabled()) {
            ((androidx.appcompat.app.AppCompatActivity) callback).setSupportProgress(10000);
        }
    }
}
