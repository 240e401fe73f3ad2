/*
 * Fallback run by Option.getOrElse in MediaControllerHelper.createController, so the host's
 * default controller is built only when no factory is present.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.MediaController;

import java.io.Serializable;

public final class MediaControllerSupplier extends scala.runtime.AbstractFunction0<MediaController> implements Serializable {
    private final MediaControllerHost host;

    public MediaControllerSupplier(MediaControllerHost host) {
        this.host = host;
    }

    @Override
    public final MediaController apply() {
        return this.host.createDefaultController();
    }
}
