/*
 * Reports whether the device's current UI mode type, read from the system UiModeManager, is
 * television.
 */
package app.device;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Objects;

public class UiModes {
    public static boolean isTelevision(Context context) {
        return hasUiModeType(context, Configuration.UI_MODE_TYPE_TELEVISION);
    }

    private static boolean hasUiModeType(Context context, int uiModeType) {
        final UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // If the service is unavailable this throws NullPointerException rather than returning
        // false.
        return Objects.requireNonNull(uiModeManager).getCurrentModeType() == uiModeType;
    }
}
