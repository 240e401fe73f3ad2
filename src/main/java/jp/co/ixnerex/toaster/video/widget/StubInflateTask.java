/*
 * Fallback for showing the panel: finds the thumbnail_panel_stub ViewStub under the host's parent
 * and returns the view its inflation creates, or an empty Option when no stub is found. Since
 * ViewStub.inflate replaces the stub in its parent, a stub can be inflated only once.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.view.ViewStub;

import app.resources.ResourceIds;

import java.io.Serializable;

import viewfinder.ViewFinders;

import scala.Option;

public final class StubInflateTask extends scala.runtime.AbstractFunction0<Option<View>> implements Serializable {
    private final ControlBarView outer;

    public StubInflateTask(ControlBarView controlBarView) {
        super();
        this.outer = controlBarView;
    }

    @Override
    public final Option<View> apply() {
        View parent = this.outer.getHost().parent;

        return ViewFinders.MODULE$.of(parent)
                .find(ResourceIds.thumbnail_panel_stub, scala.reflect.ManifestFactory$.MODULE$.<ViewStub>classType(ViewStub.class))
                .map(new StubInflater(this));
    }
}
