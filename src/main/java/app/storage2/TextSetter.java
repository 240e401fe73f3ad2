/*
 * Writes a fixed text into whichever TextView it is applied to. DialogRowBinder applies it to the
 * view found for one row, and the binder argument is not kept.
 */
package app.storage2;

import android.widget.TextView;

import java.io.Serializable;

public final class TextSetter extends scala.runtime.AbstractFunction1
        implements Serializable {
    private final String text;

    public TextSetter(DialogRowBinder dot, String t) {
        text = t;
    }

    @Override
    public final Object apply(Object target){
        setLabel((TextView) target);
        return scala.runtime.BoxedUnit.UNIT;
    }

    public final void setLabel(TextView target){
        target.setText(text);
    }
}
