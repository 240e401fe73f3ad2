package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;
import android.widget.MediaController;

import d5.o2_2;

import java.io.Serializable;

import app.logging.TaggedLogger;
import y4.g0_2;

/**
 * Builds the controller from a factory once per host and reuses it while the host's controller
 * stays non-null.
 */
public final class MediaControllerCreator extends p5.l_2<g0_2<Context, MediaController>, MediaController> implements Serializable {
    private final MediaControllerHost host;

    public MediaControllerCreator(MediaControllerHost host) {
        this.host = host;
    }

    // Creates the controller with the given factory only once.
    @Override
    public final MediaController apply_2(g0_2<Context, MediaController> factory) {
        // Null means no controller yet or one that was cleared; only then is a new one created and
        // logged.
        if (this.host.getController() == null) {
            o2_2 str = (new o2_2())
                .Q3("getMediaControllerWidget() creating MediaController by ");
            str.Q3(factory);

            TaggedLogger logger = TaggedLogger.forNamedObject("MediaControllerCreator", this.host);
            logger.info(str.toString());
            // The host itself is the Context handed to the factory.
            this.host.setController((MediaController)((g0_2)factory).apply_2(this.host));
        }
        return this.host.getController();
    }
}
