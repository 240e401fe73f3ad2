/*
 * Filter used by VideoPlayerHelper.bindMediaController; apply boxes the result of isHappyMismatch
 * so Scala's Option.withFilter can use it.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.MediaController;

import java.io.Serializable;

public final class HappyMismatchPredicate extends scala.runtime.AbstractFunction1 implements Serializable {
    private final VideoPlayer player;

    public HappyMismatchPredicate(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final Object apply(Object value) {
        return scala.runtime.BoxesRunTime.boxToBoolean(this.isHappyMismatch((MediaController)value));
    }

    // True when the controller's kind no longer matches the current layout support.
    public final boolean isHappyMismatch(MediaController controller) {
        boolean b = LayoutBinder.MODULE$.hasLayoutSupport(VideoPlayerHelper.getApplicationContext2(player));
        // Example: layout support is present and the controller is a KeyEventMediaController, so
        // true != false gives a mismatch; a HappyMediaController gives true != true, so there is
        // no mismatch.
        return b != HappyMasterController.class.isInstance(controller);
    }
}
