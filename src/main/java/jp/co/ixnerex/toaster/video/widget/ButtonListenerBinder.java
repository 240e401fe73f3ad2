/*
 * Wires one found ImageButton to the controller in three steps. It reads the click listener held
 * in the controller field named by the mapping's listenerName, pairs it with an accessor for the
 * field named by viewName, then stores the button in that field and sets the listener on it.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.widget.ImageButton;

import java.io.Serializable;

import app.reflect.Reflector;

import scala.Option;

public final class ButtonListenerBinder extends scala.runtime.AbstractFunction1<ImageButton, Option<ImageButton>> implements Serializable {
    public final ControllerBindings mediaController;
    public final ButtonMapping mapping;

    public ButtonListenerBinder(ControllerBindings mediaController, ButtonMapping mapping) {
        this.mediaController = mediaController;
        this.mapping = mapping;
    }

    @Override
    public final Option<ImageButton> apply(ImageButton b) {
        Reflector.FieldAccessor listenerField = ((Reflector) this.mediaController).newField(
            this.mapping.getListenerName(),
            scala.reflect.ManifestFactory$.MODULE$.classType(View.OnClickListener.class)
        );
        // When the listener field holds nothing this Option is empty, so both maps are skipped and
        // the button is neither stored nor given a listener.
        Option<View.OnClickListener> listenerOption = listenerField.asHolder();

        return listenerOption.map(new ListenerLookup(this))
            .map(new ListenerAttacher(this, b));
    }
}
