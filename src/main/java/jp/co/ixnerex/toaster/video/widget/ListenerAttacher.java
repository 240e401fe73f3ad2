/*
 * Last step of wiring a button. It takes the pair of click listener and field accessor built by
 * ListenerLookup, writes the button into that controller field, sets the listener on the button
 * and returns the button.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.widget.ImageButton;

import java.io.Serializable;

import app.reflect.Reflector;

import scala.Tuple2;
import scala.MatchError;

public final class ListenerAttacher extends scala.runtime.AbstractFunction1<Tuple2<View.OnClickListener, Reflector.FieldAccessor<ImageButton>>, ImageButton>
    implements Serializable {

    private final ImageButton button;

    public ListenerAttacher(ButtonListenerBinder outer, ImageButton button) {
        this.button = button;
    }

    @Override
    public final ImageButton apply(Tuple2<View.OnClickListener, Reflector.FieldAccessor<ImageButton>> pair) {
        // A null pair fails with MatchError, the same way a pattern match on a tuple would.
        if (pair == null) {
            throw new MatchError(pair);
        }

        View.OnClickListener listener = pair._1();
        Reflector.FieldAccessor field = pair._2();
        field.write(this.button);
        this.button.setOnClickListener(listener);
        return this.button;
    }
}
