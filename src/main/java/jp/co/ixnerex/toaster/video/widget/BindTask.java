/*
 * Wraps one side view and its ViewBinder as a no-argument function whose body binds the media
 * controller buttons to that view through MediaControllerButtons; ViewBinder runs it under
 * allCatch, so a failure comes back as a Left instead of being thrown.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.view.View;

import java.io.Serializable;

public final class BindTask extends scala.runtime.AbstractFunction0 implements Serializable {
    private final ViewBinder binder;

    private final View view;

    public BindTask(ViewBinder binder, View view) {
        super();
        // A null binder is rejected here because the body reads binder.controller; a null view is
        // accepted and passed on as is.
        if (binder == null) {
            throw new NullPointerException();
        }
        this.binder = binder;
        this.view = view;
    }

    @Override
    public final Object apply() {
        applyUnit();
        return scala.runtime.BoxedUnit.UNIT;
    }

    public final void applyUnit() {
        apply$mcV$sp();
    }

    @Override
    public void apply$mcV$sp() {
        MediaControllerButtons.MODULE$.bindButtons(binder.controller, view);
    }
}
