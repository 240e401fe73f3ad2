/*
 * Shared singleton entry point: each open call creates a new BrowserLauncher for the given context
 * and hands it the message and extras.
 */
package app.browser;

import android.content.Context;
import android.os.Bundle;

public final class BrowserLauncherHelper {

    public void open(Context context, String message, Bundle extras) {
        BrowserLauncher browserLauncher = new BrowserLauncher(context);
        browserLauncher.launch(message, extras);
    }

    public static BrowserLauncherHelper INSTANCE = null;

    static {
        new BrowserLauncherHelper();
    }

    private BrowserLauncherHelper() {
        INSTANCE = this;
    }
}
