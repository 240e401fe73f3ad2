/*
 * Filter predicate that keeps a button only when its mapping's id is ResourceIds.pause. The button
 * itself is not inspected, so the answer is the same for every button offered with one mapping.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.ImageButton;

import java.io.Serializable;

import app.resources.ResourceIds;

public final class PauseButtonFilter extends scala.runtime.AbstractFunction1<ImageButton, Object> implements Serializable {
    private final ButtonMapping mapping;

    public PauseButtonFilter(ButtonBinder outer, ButtonMapping mapping) {
        this.mapping = mapping;
    }

    @Override
    public final Object apply(ImageButton b) {
        return scala.runtime.BoxesRunTime.boxToBoolean(matchesPauseButton(b));
    }

    public final boolean matchesPauseButton(ImageButton b) {
        return this.mapping.getButtonId() == ResourceIds.pause;
    }
}
