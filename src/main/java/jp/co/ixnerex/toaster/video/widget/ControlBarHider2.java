/*
 * Handles the pause button once it has been found and wired. It gives the button focus and, when
 * the button is a MediaImageButton, lets PlayerReferenceAssigner attach an icon mapper tied to the
 * controller's player.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.ImageButton;

import java.io.Serializable;

import binding.ViewBinder;
import binding.ViewSource;

public final class ControlBarHider2 extends scala.runtime.AbstractFunction1<ImageButton, Object> implements Serializable {
    /**
     * Kept so that PlayerReferenceAssigner can reach the controller bindings through
     * getParentBinder.
     */
    private final ButtonBinder parentBinder;

    public ControlBarHider2(ButtonBinder outer) {
        this.parentBinder = outer;
    }

    @Override
    public final Object apply(ImageButton b) {
        requestFocusAndAssign(b);
        return scala.runtime.BoxedUnit.UNIT;
    }

    public final void requestFocusAndAssign(ImageButton button) {
        button.requestFocus();
        ViewBinder.MODULE$.of(button)
            .as(scala.reflect.ClassTag$.MODULE$.apply(MediaImageButton.class), ViewSource.MODULE$.evidence())
            .foreach(new PlayerReferenceAssigner(this));
    }

    public ButtonBinder getParentBinder() {
        return this.parentBinder;
    }
}
