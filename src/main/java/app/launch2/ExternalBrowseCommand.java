/*
 * A command entry named "external.browse" that opens the URL through an opener built by
 * UrlOpenerFactory for the context, and always returns true.
 */
package app.launch2;

import android.content.Context;
import android.os.Bundle;

import app.intents.UrlOpenerFactory;

public final class ExternalBrowseCommand extends CommandEntry {
    public ExternalBrowseCommand() {
        super("external.browse");
    }

    @Override // app.launch2.CommandEntry
    public boolean execute(Context context, String str, Bundle bundle) {
        UrlOpenerFactory.MODULE$.createUrlOpener(context).openUrl(str);
        return true;
    }
}
