/*
 * Singleton that picks a reflective binding for a media controller: a MediaFakeController gets a
 * FakeControllerBinding, and any other controller gets a ControllerBinding.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.MediaController;
import android.widget.MediaFakeController;

public final class ControllerBinder {
    public static ControllerBinder MODULE$ = null;

    static {
        new ControllerBinder();
    }

    private ControllerBinder() {
        MODULE$ = this;
    }

    /**
     * Builds a new binding on every call and caches nothing, so a caller that reuses a binding
     * must keep it.
     */
    public ControllerBindings bind(MediaController controller) {
        ControllerBindings binding;
        if (controller instanceof MediaFakeController) {
            MediaFakeController fake = (MediaFakeController) controller;
            binding = new FakeControllerBinding(fake);
        } else {
            binding = new ControllerBinding(controller);
        }
        return binding;
    }
}
