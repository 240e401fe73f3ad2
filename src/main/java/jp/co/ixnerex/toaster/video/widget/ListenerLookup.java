package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.widget.ImageButton;

import java.io.Serializable;

import app.reflect.Reflector;

import y4.i2_2;

/**
 * Pairs a found listener with an accessor for the controller field named by the mapping's view
 * name.
 */
public final class ListenerLookup extends p5.l_2<View.OnClickListener, i2_2<View.OnClickListener, Reflector.FieldAccessor<ImageButton>>>
    implements Serializable {

    private final ButtonListenerBinder parent;

    public ListenerLookup(ButtonListenerBinder outer) {
        this.parent = outer;
    }

    @Override
    public final i2_2<View.OnClickListener, Reflector.FieldAccessor<ImageButton>> apply_2(View.OnClickListener listener) {
        Reflector.FieldAccessor field = ((Reflector) this.parent.mediaController).newField(
            this.parent.mapping.getViewName(),
            o5.k_2.MODULE$.p(ImageButton.class)
        );
        return new i2_2<>(listener, field);
    }
}
