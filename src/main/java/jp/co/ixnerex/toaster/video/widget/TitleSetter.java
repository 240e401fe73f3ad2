/*
 * Puts the title held by its TitleUpdater into a TextView, so the text comes from the updater
 * rather than the call; apply casts its argument to TextView and returns Unit.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.TextView;

import java.io.Serializable;

public final class TitleSetter extends scala.runtime.AbstractFunction1 implements Serializable {
    private final TitleUpdater outer;

    public final void setTitleText(TextView textView) {
        textView.setText(this.outer.title);
    }

    public TitleSetter(TitleUpdater titleUpdater) {
        super();
        this.outer = titleUpdater;
    }

    @Override
    public final Object apply(Object obj) {
        setTitleText((TextView) obj);
        return scala.runtime.BoxedUnit.UNIT;
    }
}
