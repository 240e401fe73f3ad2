package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.widget.ImageButton;

import java.io.Serializable;

import app.reflect.Reflector;

import y4.a1_2;

/**
 * Hooks one button up to the controller's listener field named in the mapping.
 */
public final class ButtonListenerBinder extends p5.l_2<ImageButton, a1_2<ImageButton>> implements Serializable {
    public final ControllerBindings mediaController;
    public final ButtonMapping mapping;

    public ButtonListenerBinder(ControllerBindings mediaController, ButtonMapping mapping) {
        this.mediaController = mediaController;
        this.mapping = mapping;
    }

    @Override
    public final a1_2<ImageButton> apply_2(ImageButton b) {
        // The listener field is typed as View.OnClickListener; if it gives nothing, no later step
        // runs.
        Reflector.FieldAccessor listenerField = ((Reflector) this.mediaController).newField(
            this.mapping.getListenerName(),
            o5.k_2.MODULE$.p(View.OnClickListener.class)
        );
        a1_2<View.OnClickListener> listenerOption = listenerField.getOption();

        // First pairs the listener with the view field, then stores the button and sets the
        // listener.
        return listenerOption.r(new ListenerLookup(this))
            .r(new ListenerAttacher(this, b));
    }
}
