/*
 * Applies a user-chosen screen orientation to an activity. OrientationSetting reads the
 * orientation string from the default shared preferences, and uses a default resource string when
 * nothing is stored. It then maps that string to an orientation constant by comparing it with
 * resource strings. applyOrientation changes the activity's requested orientation only when the
 * value is recognised.
 */
package app.storage3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.resources.ResIds;

public class OrientationPrefs {
    public static class OrientationSetting {
        private String getStoredOrientation() {
            String key = this.context.getString(
                ResIds.orientationKey);

            String orientation = OrientationPrefs.getPrefs(
                this.context).getString(
                key,
                null);

            // TextUtils.isEmpty treats both a missing (null) value and an empty stored value as
            // unset, so mapToOrientation never receives null.
            return TextUtils.isEmpty(orientation)
                ? this.getDefaultValue()
                : orientation;
        }

        private Integer getOrientation() {
            return mapToOrientation(
                this.getStoredOrientation());
        }

        // Maps a stored preference value to an ActivityInfo screen orientation constant.
        private Integer mapToOrientation(String orientation) {
            Integer result;
            // The checks run in order and the first matching resource string wins. For example,
            // portrait gives 1, landscape gives 0 and unspecified gives -1; a value that matches
            // none of the strings gives null.
            if (orientation.equals(
                this.context.getString(
                    ResIds.orientationPortrait))) {
                result = Integer.valueOf(1);
            } else if (orientation.equals(
                this.context.getString(
                    ResIds.orientationLandscape))) {
                result = Integer.valueOf(0);
            } else if (orientation.equals(
                this.context.getString(
                    ResIds.orientationNoSensor))) {
                result = Integer.valueOf(5);
            } else if (orientation.equals(
                this.context.getString(
                    ResIds.orientationSensor))) {
                result = Integer.valueOf(4);
            } else if (orientation.equals(
                this.context.getString(
                    ResIds.orientationUnspecified))) {
                result = Integer.valueOf(-1);
            } else if (orientation.equals(
                this.context.getString(
                    ResIds.orientationSensorLandscape))) {
                result = Integer.valueOf(6);
            } else {
                result = null;
            }

            return result;
        }

        public static void applyOrientation(Activity activity) {
            Integer orientation = (new OrientationSetting(
                activity)).getOrientation();

            // A null result leaves the activity's current requested orientation untouched. This
            // happens when the stored or default value is unrecognised.
            if (orientation != null) {
                activity.setRequestedOrientation(
                    orientation.intValue());
            }
        }

        /**
         * Also used when nothing is stored. If this string matches none of the known values, no
         * orientation is applied.
         */
        public String getDefaultValue() {
            return this.context.getString(
                ResIds.orientationDefault);
        }

        public OrientationSetting(Context context) {
            super();
            this.context = context;
        }

        private final Context context;
    }

    /**
     * Every read goes to the context's default preferences file.
     */
    public static SharedPreferences getPrefs(
            final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(
            context);
    }
}
