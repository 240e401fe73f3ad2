package jp.co.ixnerex.cencplayerlib.player;

import android.content.Context;
import android.net.Uri;

import app.launch.LaunchBase;
import app.launch.PlaybackLauncher;
import app.launch.PlaybackSource;

/**
 * Starts the streaming player for a launch URI: the URI is parsed in the background, then
 * PlaybackLauncher opens the player for it from the start.
 */
public class PlayerHub {

    public static void start(Context context, Uri uri) {
        // The URI is parsed off the main thread. The context is held until onPostExecute runs.
        new StartTask(context).execute(uri);
    }

    private static class StartTask extends LaunchBase.MediaLoadTask {
        private final Context context;

        StartTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPostExecute(PlaybackSource source) {
            // A URI that fails to parse yields null and starts nothing.
            if (source == null) {
                return;
            }
            // The config is built from the parsed source. A position of 0L starts playback from
            // the beginning.
            PlaybackLauncher.launch(context, source, source.createPlaybackConfig(context), 0L);
        }
    }
}
