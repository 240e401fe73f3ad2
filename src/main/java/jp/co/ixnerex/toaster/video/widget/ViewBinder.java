/*
 * Function applied to the attached side view. It binds the controller buttons to the view through
 * a BindTask run under allCatch; on success it hides the controller bars and routes touches on the
 * view to the panel's controller holder listener. Any throwable from binding is logged as a
 * warning, and the side views are hidden instead.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.widget.MediaController;

import java.io.Serializable;

import app.logging.TaggedLogger;
import scala.MatchError;

public final class ViewBinder extends scala.runtime.AbstractFunction1<View, Object> implements Serializable {
    /**
     * Public so that BindTask can read it while binding.
     */
    public final MediaController controller;

    private final MediaControllerPanel layout;

    private final SideLayoutController sideLayout;

    public ViewBinder(MediaController controller, MediaControllerPanel layout,
            SideLayoutController sideLayout) {
        super();
        this.controller = controller;
        this.layout = layout;
        this.sideLayout = sideLayout;
    }

    @Override
    public final Object apply(View v) {
        // allCatch catches every throwable, so a binding failure never leaves apply.
        scala.util.Either r = scala.util.control.Exception$.MODULE$.allCatch().either(
                new BindTask(this, v));
        Object x;
        if (r instanceof scala.util.Right) {
            MediaControllerButtons.MODULE$.hideControlBars(controller);
            v.setOnTouchListener(layout.controllerHolder.touchListener);
            x = scala.runtime.BoxedUnit.UNIT;
        } else if (r instanceof scala.util.Left) {
            scala.util.Left l = (scala.util.Left) r;
            Throwable e = (Throwable) l.a();
            TaggedLogger.forNamedObject("HappyLayoutMaster", controller)
                    .warningWithThrowable("bindMasterAndSide(): catch: ", e);
            // The failure branch returns None from hideSideViews and the success branch returns
            // Unit; Option.foreach in LayoutBinder discards either.
            x = sideLayout.hideSideViews();
        } else {
            throw new MatchError(r);
        }
        return x;
    }
}
