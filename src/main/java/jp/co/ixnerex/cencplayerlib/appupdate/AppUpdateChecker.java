/*
 * Runs an update check for an activity and turns its outcome into a dialog plus a completion
 * callback. The checker is built by reflection from AppUpdateMain's (Context, UpdateCallback)
 * constructor and given an anonymous UpdateCallback that shows the matching dialog and then
 * notifies the caller's CheckCallback. A boolean resource can switch checking off, in which case
 * the callback fires at once. The public entry passes showRecommendation as false, so an available
 * optional update only finishes, while a required update still shows the force-update dialog.
 */
package jp.co.ixnerex.cencplayerlib.appupdate;

import android.content.Context;
import android.content.IntentSender;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import jp.co.ixnerex.cencplayerlib.appupdate.checker.AppUpdateMain;

public class AppUpdateChecker {
    public interface CheckCallback {
        void onFinished();
    }

    /**
     * The lock covers only starting the check; results from an asynchronous checker can arrive
     * after it is released. Returns false only when checking is disabled by the resource, and true
     * otherwise, even when the checker could not be constructed.
     */
    synchronized public static boolean checkForceUpdate(final FragmentActivity activity, CheckCallback callback) {
        Log.d("UpdateHelper", "checkForceUpdate");
        return runUpdateCheck(activity, callback,false);
    }

    /**
     * The context is not used: the constructor is always AppUpdateMain's two-argument one, which
     * must match the arguments passed to newInstance below or NoSuchMethodException is thrown.
     */
    private static Constructor<? extends AppUpdateHelper> getCheckerConstructor(Context context) throws NoSuchMethodException {
        return AppUpdateMain.class.getConstructor(Context.class, AppUpdateHelper.UpdateCallback.class);
    }

    private static void showRecommendationDialog(FragmentActivity activity) throws IntentSender.SendIntentException {
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The fragment tag identifies this dialog in the activity's fragment manager.
        DialogFragment dialogFragment = new UpdateDialogFragment.RecommendationDialogFragment();
        dialogFragment.show(fragmentManager, "update_recommendation");
    }

    private static void showForceUpdateDialog(FragmentActivity activity) throws IntentSender.SendIntentException {
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        DialogFragment dialogFragment = new UpdateDialogFragment.ForceUpdateDialogFragment();
        dialogFragment.show(fragmentManager, "force_update");
    }

    private static boolean runUpdateCheck(final FragmentActivity activity, final CheckCallback callback, final boolean showRecommendation) {
        // When disabled, no checker is built and the caller still gets onFinished, so code waiting
        // on it is not left hanging.
        if (!activity.getResources().getBoolean(UpdateBooleanResources.updateCheckEnabled)){
            if (callback != null) {
                callback.onFinished();
            }
            return false;
        }

        try {
            Constructor<? extends AppUpdateHelper> c = getCheckerConstructor(activity);
            AppUpdateHelper updater = c.newInstance(activity, new AppUpdateHelper.UpdateCallback() {
                @Override
                public void onUpdateAvailable() {
                    try {
                        // The caller is notified after the optional dialog is shown, not after the
                        // user answers it.
                        if (showRecommendation) {
                            showRecommendationDialog(activity);
                        }
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                    // the caller is notified whether or not the dialog was shown
                    if (callback != null) {
                        callback.onFinished();
                    }
                }

                @Override
                public void onNoUpdate() {
                    if (callback != null) {
                        callback.onFinished();
                    }
                }

                @Override
                public void onForceUpdate() {
                    try {
                        // On success the caller's onFinished is not called; it runs only when
                        // showing the dialog throws.
                        showForceUpdateDialog(activity);
                    } catch (IntentSender.SendIntentException e) {
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }
                }
            });

            // Results arrive through the callback above, either before this returns or later from
            // the checker's own listeners.
            updater.checkAndUpdate(activity);
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            // A reflective failure is only logged, and neither the checker callback nor the
            // caller's onFinished runs for this check.
            e.printStackTrace();
        }
        return true;
    }
}
