/*
 * Applies one ButtonMapping to a controller's bindings and a root view. findButton looks up the
 * button and wires it, PauseButtonFilter lets it through only for the pause mapping, and
 * ControlBarHider2 then focuses it and attaches the player reference.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.view.View;

import java.io.Serializable;

public final class ButtonBinder extends scala.runtime.AbstractFunction1<ButtonMapping, Object> implements Serializable {
    private final View rootView;
    public final ControllerBindings mediaController;

    public ButtonBinder(View rootView, ControllerBindings mediaController) {
        this.rootView = rootView;
        this.mediaController = mediaController;
    }

    @Override
    public final Object apply(ButtonMapping mapping) {
        bindButton(mapping);
        return scala.runtime.BoxedUnit.UNIT;
    }

    /**
     * Nothing past the filter runs for a mapping whose id is not ResourceIds.pause, because
     * PauseButtonFilter tests only the mapping's id and never the button.
     */
    public final void bindButton(ButtonMapping mapping) {
        MediaControllerButtons.MODULE$
            .findButton(this.mediaController, this.rootView, mapping)
            .withFilter(new PauseButtonFilter(this, mapping))
            .foreach(new ControlBarHider2(this));
    }
}
