package app.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.intents.UrlOpener;

/**
 * mailto: links go to the mail app.
 */
public final class MailtoHandler {
    public static MailtoHandler MODULE$;

    static {
        new MailtoHandler();
    }

    private MailtoHandler() {
        MODULE$ = this;
    }

    /**
     * False when the URL isn't a mailto: link or no mail app takes it.
     */
    public boolean open(Context context, String url) {
        // The prefix check is case-sensitive. SENDTO with a mailto URI is answered only by apps
        // that send mail.
        return url.startsWith("mailto:") && new UrlOpener(context).tryStart(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
    }
}
