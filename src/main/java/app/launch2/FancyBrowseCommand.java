/*
 * A command entry named "fancy.browse" that passes the URL and the extra Bundle to
 * BrowserLauncherHelper, and always returns true.
 */
package app.launch2;

import android.content.Context;
import android.os.Bundle;

import app.browser.BrowserLauncherHelper;

public final class FancyBrowseCommand extends CommandEntry {
    public FancyBrowseCommand() {
        super("fancy.browse");
    }

    @Override // app.launch2.CommandEntry
    public boolean execute(Context context, String str, Bundle bundle) {
        BrowserLauncherHelper.INSTANCE.open(context, str, bundle);
        return true;
    }
}
