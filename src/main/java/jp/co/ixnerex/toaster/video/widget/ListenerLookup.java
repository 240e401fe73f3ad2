/*
 * Pairs a click listener with an accessor, typed as ImageButton, for the controller field named by
 * the mapping's viewName, so that ListenerAttacher can store the button there. It reaches the
 * bindings and the mapping through the ButtonListenerBinder that created it.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.widget.ImageButton;

import java.io.Serializable;

import app.reflect.Reflector;

import scala.Tuple2;

public final class ListenerLookup extends scala.runtime.AbstractFunction1<View.OnClickListener, Tuple2<View.OnClickListener, Reflector.FieldAccessor<ImageButton>>>
    implements Serializable {

    private final ButtonListenerBinder parent;

    public ListenerLookup(ButtonListenerBinder outer) {
        this.parent = outer;
    }

    @Override
    public final Tuple2<View.OnClickListener, Reflector.FieldAccessor<ImageButton>> apply(View.OnClickListener listener) {
        Reflector.FieldAccessor field = ((Reflector) this.parent.mediaController).newField(
            this.parent.mapping.getViewName(),
            scala.reflect.ManifestFactory$.MODULE$.classType(ImageButton.class)
        );
        return new Tuple2<>(listener, field);
    }
}
