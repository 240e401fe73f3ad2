/*
 * Static steps shared by VideoPlayer implementations: setting or clearing the URI, resetting,
 * choosing a controller factory from the application context, and releasing a controller that no
 * longer fits.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.widget.MediaController;

import scala.Option;
import scala.Option$;
import scala.Function1;
import scala.None$;

public abstract class VideoPlayerHelper {
    public static void clearUri(VideoPlayer player) {
        player.setUriOption((Option) None$.MODULE$);
    }

    public static Context getApplicationContext2(VideoPlayer player) {
        // The player must be a ContextWrapper, such as an Activity, or this cast throws.
        ContextWrapper wrapper = (ContextWrapper)player;
        return wrapper.getApplicationContext();
    }

    public static Option wrapControllerFactory(VideoPlayer player) {
        Context ctx = VideoPlayerHelper.getApplicationContext2(player);
        Function1<Context, MediaController> factory =
            MediaControllerFactory.MODULE$.selectControllerFactory(ctx);
        Option$ ops = Option$.MODULE$;
        // Always Some, since selectControllerFactory returns a new instance on every branch.
        return ops.apply(factory);
    }

    public static void resetPlayer(VideoPlayer player) {
        player.setUriOption((Option) None$.MODULE$);
        player.reset();
    }

    // Releases a controller whose kind does not fit the current layout support.
    public static void bindMediaController(VideoPlayer player) {
        player.beginPlayback();
        // With no controller, the filter and foreach do nothing. Otherwise release2 runs only when
        // HappyMismatchPredicate finds a mismatch, for example a plain controller while layout
        // support is present.
        Option controller = player.getControllerSignal();
        Option.WithFilter mismatch =
                controller.withFilter(new HappyMismatchPredicate(player));
        mismatch.foreach(new ReleaseControllerFunction(player));
    }

    public static void setVideoUri(VideoPlayer player, Uri uri) {
        // A null uri becomes None here, while setVideoUri still receives the raw value.
        Option curi = Option$.MODULE$.apply(uri);

        player.setUriOption(curi);
        player.setVideoUri(uri);
    }

    public static Option getVideoUriOption(VideoPlayer player) {
        return player.getVideoUriSignal();
    }
}
