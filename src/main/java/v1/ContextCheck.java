package v1;

import android.content.Context;

/**
 * Parameter check at the start of a constructor: the context must be given.
 */
public final class ContextCheck {
    private ContextCheck() {}

    public static void check(Context context) {
        if (context == null) {
            // The message names the parameter, so the failure points at the argument.
            throw new NullPointerException("context");
        }
    }
}
