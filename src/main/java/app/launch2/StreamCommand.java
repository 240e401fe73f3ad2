/*
 * A command entry named "stream" that plays the parsed URL through PlayerIntentFactory when the
 * app config enables streaming.
 */
package app.launch2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import jp.co.ixnerex.toaster.model.AppConfigHelper;

public final class StreamCommand extends CommandEntry {
    public StreamCommand() {
        super("stream");
    }

    @Override // app.launch2.CommandEntry
    public boolean execute(Context context, String str, Bundle bundle) {
        if (AppConfigHelper.getConfig().isStreamingEnabled()) {
            PlayerIntentFactory.MODULE$.play(context, Uri.parse(str));
        }
        // Returns true even when streaming is disabled and nothing plays.
        return true;
    }
}
