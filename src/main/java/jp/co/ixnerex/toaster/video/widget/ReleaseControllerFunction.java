/*
 * Action run by bindMediaController on a mismatched controller: apply casts the value to
 * MediaController and calls releaseController, which calls the player's release2, then returns
 * BoxedUnit.UNIT.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.MediaController;

import java.io.Serializable;

public final class ReleaseControllerFunction extends scala.runtime.AbstractFunction1 implements Serializable {
    private final VideoPlayer player;

    public ReleaseControllerFunction(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final Object apply(Object value) {
        this.releaseController((MediaController)value);
        return scala.runtime.BoxedUnit.UNIT;
    }

    public final void releaseController(MediaController controller) {
      player.release2();
    }
}
