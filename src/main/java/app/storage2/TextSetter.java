package app.storage2;

import android.widget.TextView;

import java.io.Serializable;

/**
 * Puts a fixed string into each TextView it is applied to.
 */
public final class TextSetter extends p5.l_2
        implements Serializable {
    private final String text;

    public TextSetter(DialogRowBinder dot, String t) {
        text = t;
    }

    @Override
    public final Object apply_2(Object target){
        setLabel((TextView) target);
        return p5.w_2.b;
    }

    public final void setLabel(TextView target){
        target.setText(text);
    }
}
