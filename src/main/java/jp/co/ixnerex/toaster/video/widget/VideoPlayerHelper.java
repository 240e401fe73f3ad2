package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.widget.MediaController;

import y4.a1_2;
import y4.b1_2;
import y4.g0_2;
import y4.y0_2;

public abstract class VideoPlayerHelper {
    public static void clearUri(VideoPlayer player) {
        player.setUriOption((a1_2) y0_2.MODULE$);
    }

    public static Context getApplicationContext2(VideoPlayer player) {
        // Cast assumes every VideoPlayer is also a ContextWrapper; otherwise it throws
        // ClassCastException.
        ContextWrapper wrapper = (ContextWrapper)player;
        return wrapper.getApplicationContext();
    }

    /**
     * Wraps the selected factory in an option, which is empty only if the factory is null.
     */
    public static a1_2 wrapControllerFactory(VideoPlayer player) {
        Context ctx = VideoPlayerHelper.getApplicationContext2(player);
        g0_2<Context, MediaController> factory =
            MediaControllerFactory.MODULE$.selectControllerFactory(ctx);
        b1_2 ops = b1_2.MODULE$;
        return ops.a(factory);
    }

    public static void resetPlayer(VideoPlayer player) {
        player.setUriOption((a1_2) y0_2.MODULE$);
        player.reset();
    }

    // Releases a controller whose kind does not fit the current layout support.
    public static void bindMediaController(VideoPlayer player) {
        // Playback begins before the check, and the release runs only when a controller exists and
        // mismatches.
        player.beginPlayback();
        a1_2 controller = player.getControllerSignal();
        a1_2 mismatch =
                controller.w(new HappyMismatchPredicate(player));
        mismatch.b(new ReleaseControllerFunction(player));
    }

    public static void setVideoUri(VideoPlayer player, Uri uri) {
        // The option must be stored before setVideoUri so the signal matches the uri being loaded.
        a1_2 curi = b1_2.MODULE$.a(uri);

        player.setUriOption(curi);
        player.setVideoUri(uri);
    }

    public static a1_2 getVideoUriOption(VideoPlayer player) {
        return player.getVideoUriSignal();
    }
}
