package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.widget.ImageButton;

import java.io.Serializable;

import app.reflect.Reflector;

import y4.i2_2;
import y4.x0_2;

/**
 * Writes the button into the controller field and gives it the controller's listener.
 */
public final class ListenerAttacher extends p5.l_2<i2_2<View.OnClickListener, Reflector.FieldAccessor<ImageButton>>, ImageButton>
    implements Serializable {

    private final ImageButton button;

    public ListenerAttacher(ButtonListenerBinder outer, ImageButton button) {
        this.button = button;
    }

    @Override
    public final ImageButton apply_2(i2_2<View.OnClickListener, Reflector.FieldAccessor<ImageButton>> pair) {
        // A null pair fails here instead of with a NullPointerException further on.
        if (pair == null) {
            throw new x0_2(pair);
        }

        View.OnClickListener listener = pair.c();
        Reflector.FieldAccessor field = pair.e();
        // Writes the field first, so the controller holds this button by the time it gets the
        // click listener.
        field.set(this.button);
        this.button.setOnClickListener(listener);
        return this.button;
    }
}
