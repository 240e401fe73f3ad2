/*
 * Static steps on a MediaControllerHost: clearing, building or wrapping its controller,
 * registering a ready callback, and attaching the controller to the video player.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.MediaController;

import jp.co.ixnerex.drm.android.video.VideoPlayerActivity2;
import scala.Option;
import scala.Option$;

public abstract class MediaControllerHelper {
    public static void detachController(MediaControllerHost host) {
        host.setController(null);
    }

    public static void resetController(MediaControllerHost host) {
        host.setController(null);
    }

    // Uses the selected factory if there is one, else the default controller.
    public static MediaController createController(MediaControllerHost host) {
        Option opt = host.getControllerFactorySignal();
        // With a factory present, MediaControllerCreator reuses or builds the controller; with
        // None, getOrElse runs the supplier, which calls the host's createDefaultController.
        opt = opt.map(new MediaControllerCreator(host));
        MediaControllerSupplier ctor = new MediaControllerSupplier(host);
        return (MediaController)opt.getOrElse(ctor);
    }

    public static Option getControllerOption(MediaControllerHost host) {
        // Gives None when the host's controller is null.
        return Option$.MODULE$.apply(host.getController());
    }

    public static void requestAfterMount(MediaControllerHost host) {
        host.addReadyCallback(new NoOpAction(host));
    }

    public static void attachController(MediaControllerHost host,
                                        scala.Function0 thunk) {
        host.prepare();
        // Runs after prepare and before the video player receives getVideoController; the host
        // must be a VideoPlayerActivity2 or the cast below throws.
        thunk.apply$mcV$sp();

        ((VideoPlayerActivity2)host).getVideoPlayer().setMediaController(host.getVideoController());
    }
}
