/*
 * A command entry named "streaming" that starts PlayerHub with the parsed URL when the app config
 * enables streaming.
 */
package app.launch2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import jp.co.ixnerex.cencplayerlib.player.PlayerHub;
import jp.co.ixnerex.toaster.model.AppConfigHelper;

public final class StreamingCommand extends CommandEntry {
    public StreamingCommand() {
        super("streaming");
    }

    @Override // app.launch2.CommandEntry
    public boolean execute(Context context, String str, Bundle bundle) {
        if (AppConfigHelper.getConfig().isStreamingEnabled()) {
            PlayerHub.start(context, Uri.parse(str));
        }
        // The result is true whether or not playback was started.
        return true;
    }
}
