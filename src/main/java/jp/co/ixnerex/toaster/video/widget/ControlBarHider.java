package jp.co.ixnerex.toaster.video.widget;

import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.Serializable;

import typecast.ViewBinder;
import typecast.ViewSource;

/**
 * Hides the control bar holding a button, provided its parent is a LinearLayout.
 */
public final class ControlBarHider extends p5.l_2<ImageButton, Object> implements Serializable {
    public ControlBarHider() { }

    @Override
    public final Object apply_2(ImageButton b) {
        hideParentLayout(b);
        return p5.w_2.b;
    }

    /**
     * Any other parent type is left as it is.
     */
    public final void hideParentLayout(ImageButton button) {
        ViewBinder.MODULE$.wrap(button.getParent())
            .castTo(o5.e_2.MODULE$.r(LinearLayout.class), ViewSource.MODULE$.evidence())
            .foreach(new LayoutHider(this));
    }
}
