/*
 * Builds a player intent for a playback source. The content URL is parsed, with scheme-less values
 * treated as file paths, the source supplies the view settings, and PlayerIntentFactory builds the
 * intent with that URI as its data.
 */
package app.launch2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.launch.MediaInfo;
import app.launch.PlaybackSource;
import app.media.ViewSettings;

public abstract class PlayerIntentBuilder {

    public static void install(Launcher launcher) {
    }

    public static Intent buildIntent(
            Launcher launcher,
            Context context,
            PlaybackSource source,
            MediaInfo contentInfo,
            Long startPositionMs
    ) {
        PlayerIntentFactory factory = PlayerIntentFactory.MODULE$;
        PlayerUriFactory uris = PlayerUriFactory.MODULE$;
        Uri uri = uris.parseUri(contentInfo.contentUrl);
        ViewSettings options = uris.buildOptions(source);
        return factory.createForUri(context, uri, options);
    }
}
