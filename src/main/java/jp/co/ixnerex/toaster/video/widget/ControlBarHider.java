/*
 * Hides the layout that holds a given ImageButton. When the button's parent can be taken as a
 * LinearLayout, that layout goes to LayoutHider, which turns its visibility off.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.Serializable;

import binding.ViewBinder;
import binding.ViewSource;

public final class ControlBarHider extends scala.runtime.AbstractFunction1<ImageButton, Object> implements Serializable {
    public ControlBarHider() { }

    @Override
    public final Object apply(ImageButton b) {
        hideParentLayout(b);
        return scala.runtime.BoxedUnit.UNIT;
    }

    /**
     * When as yields no LinearLayout, foreach has nothing to run and the parent is left as it is.
     */
    public final void hideParentLayout(ImageButton button) {
        ViewBinder.MODULE$.of(button.getParent())
            .as(scala.reflect.ClassTag$.MODULE$.apply(LinearLayout.class), ViewSource.MODULE$.evidence())
            .foreach(new LayoutHider(this));
    }
}
