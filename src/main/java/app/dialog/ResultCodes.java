/*
 * Names the activity result codes and offers a helper that sets a result code and then finishes
 * the activity.
 */
package app.dialog;

import android.app.Activity;

public class ResultCodes {

    public static final int RESULT_SUCCESS = Activity.RESULT_OK;
    public static final int RESULT_USER = Activity.RESULT_FIRST_USER;

    public static void finishWithResult(Activity activity, int resultCode) {
        activity.setResult(resultCode);
        activity.finish();
    }
}
