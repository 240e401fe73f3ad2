/*
 * Broadcast actions formed from the configured intent action prefix, then "library.", then the
 * constant name.
 */
package app.launch2;

import jp.co.ixnerex.toaster.model.AppConfigHelper;

public enum LibraryEvent {
    DOWNLOAD_COMPLETE;

    @Override
    public String toString() {
        return AppConfigHelper.getConfig().getIntentActionPrefix() + "library." + name();
    }
}
