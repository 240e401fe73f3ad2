package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.widget.MediaController;

import java.io.Serializable;

import app.logging.TaggedLogger;
import y4.x0_2;

public final class ViewBinder extends p5.l_2<View, Object> implements Serializable {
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
        // The binding runs as a task whose result is either success or a captured failure.
        r5.c_2 r = s5.g_2.MODULE$.a().e(
                new BindTask(this, v));
        Object x;
        if (r instanceof r5.n_2) {
            // On success the default control bars are hidden and a touch on the side view shows
            // the controller.
            MediaControllerButtons.MODULE$.hideControlBars(controller);
            v.setOnTouchListener(layout.controllerHolder.touchListener);
            x = p5.w_2.b;
        } else if (r instanceof r5.f_2) {
            r5.f_2 l = (r5.f_2) r;
            Throwable e = (Throwable) l.f();
            TaggedLogger.forNamedObject("HappyLayoutMaster", controller)
                    .warningWithThrowable("bindMasterAndSide(): catch: ", e);
            // A failed binding is logged and the side views are hidden instead of being left
            // partly bound.
            x = sideLayout.hideSideViews();
        } else {
            // The result is only ever a success or a failure; anything else is an error.
            throw new x0_2(r);
        }
        return x;
    }
}
