/*
 * Lazy fallback for Option.getOrElse in LayoutBinder.bindLayouts: apply runs only when no panel
 * exists yet, and then builds a fresh MediaControllerPanel for the held controller through
 * LayoutBinder.newBinding.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.MediaController;

import java.io.Serializable;

public final class ControllerLayoutSupplier extends scala.runtime.AbstractFunction0<MediaControllerPanel> implements Serializable {
    private final MediaController controller;

    public ControllerLayoutSupplier(MediaController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final MediaControllerPanel apply() {
        return LayoutBinder.MODULE$.newBinding(controller);
    }
}
