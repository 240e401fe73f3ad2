/*
 * Function that MediaControllerHelper maps over the host's optional factory; given a factory, it
 * returns the host's controller and creates, logs and stores one only when none is set.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;
import android.widget.MediaController;


import java.io.Serializable;

import app.logging.TaggedLogger;
import scala.Function1;

public final class MediaControllerCreator extends scala.runtime.AbstractFunction1<Function1<Context, MediaController>, MediaController> implements Serializable {
    private final MediaControllerHost host;

    public MediaControllerCreator(MediaControllerHost host) {
        this.host = host;
    }

    // Creates the controller with the given factory only once.
    @Override
    public final MediaController apply(Function1<Context, MediaController> factory) {
        // A non-null controller short-circuits, so repeated calls return the same instance until
        // setController(null) clears it.
        if (this.host.getController() == null) {
            scala.collection.mutable.StringBuilder str = (new scala.collection.mutable.StringBuilder())
                .append("getMediaControllerWidget() creating MediaController by ");
            str.append(factory);

            TaggedLogger logger = TaggedLogger.forNamedObject("MediaControllerCreator", this.host);
            logger.info(str.toString());
            // The host is passed as the factory's Context argument, so the host has to be a
            // Context itself.
            this.host.setController((MediaController)((Function1)factory).apply(this.host));
        }
        return this.host.getController();
    }
}
