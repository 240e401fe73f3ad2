/*
 * Forwards WebView progress to the listener and then mirrors it on the hosting activity's window
 * progress bar, preferring the AppCompat support API and falling back to the platform Activity
 * API; any other context gets no bar update.
 */
package app.webview3;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

public abstract class ProgressHelper {
    public static void initProgress(ProgressListener listener) {
    }

    public static void updateProgress(ProgressListener listener, WebView view, int newProgress) {
        listener.onProgressChanged2(view, newProgress);
        // Scales 0 to 100 into the window bar range: 37 becomes 3700 and 100 becomes 10000, the
        // value configureActivityTimeout sets.
        int progress = newProgress * 100;
        boolean indeterminate;
        // Indeterminate only when the flag is off and loading is unfinished; with the flag on, the
        // determinate value is set every time.
        if (!AppFlags.MODULE$.isEnabled() && newProgress < 100) {
            indeterminate = true;
        } else {
            indeterminate = false;
        }
        Context context = view.getContext();
        if (context instanceof androidx.appcompat.app.AppCompatActivity) {
            androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) context;
            if (indeterminate) {
                activity.setSupportProgressBarIndeterminateVisibility(indeterminate);
            } else {
                activity.setSupportProgress(progress);
            }
        } else if (context instanceof Activity) {
            Activity platformActivity = (Activity) context;
            if (indeterminate) {
                platformActivity.setProgressBarIndeterminateVisibility(indeterminate);
            } else {
                platformActivity.setProgress(progress);
            }
        }
    }
}
