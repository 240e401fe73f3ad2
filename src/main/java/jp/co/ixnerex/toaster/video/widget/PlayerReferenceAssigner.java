/*
 * Gives a MediaImageButton a PlayPauseIconMapper built on a weak reference to the player. The
 * player is read from the mPlayer accessor of the controller bindings, reached through
 * ControlBarHider2 and its ButtonBinder.
 */
package jp.co.ixnerex.toaster.video.widget;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public final class PlayerReferenceAssigner extends scala.runtime.AbstractFunction1<MediaImageButton, Object> implements Serializable {
    private final ControlBarHider2 parentHider;

    public PlayerReferenceAssigner(ControlBarHider2 outer) {
        this.parentHider = outer;
    }

    @Override
    public final Object apply(MediaImageButton b) {
        assignPlayerReference(b);
        return scala.runtime.BoxedUnit.UNIT;
    }

    public final void assignPlayerReference(MediaImageButton button) {
        // The weak reference lets the player be collected even while the button still holds the
        // mapper.
        WeakReference playerRef = new WeakReference(this.parentHider.getParentBinder().mediaController.mPlayer().read());
        button.resolver = new PlayPauseIconMapper(playerRef);
    }
}
