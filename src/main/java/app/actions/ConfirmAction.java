package app.actions;

import android.content.Context;

import app.intents.UrlOpener;

import jp.co.ixnerex.toaster.ArrayIds;

/**
 * What the help dialog's positive button does: the first help page opens in the browser.
 */
public class ConfirmAction {
    public void execute(Context context) {
        // Only the first help URL is opened, so help_urls needs at least one entry.
        new UrlOpener(context).openUrl(context.getResources().getStringArray(ArrayIds.help_urls)[0]);
    }
}
