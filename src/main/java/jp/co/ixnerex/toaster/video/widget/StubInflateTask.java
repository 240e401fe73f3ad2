package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.view.ViewStub;

import app.resources.ResourceIds;

import java.io.Serializable;

import views.ViewOps;

import y4.a1_2;

/**
 * Inflates the thumbnail panel stub, returning an empty result if no stub is found, e.g. after it
 * has already been inflated.
 */
public final class StubInflateTask extends p5.e_2<a1_2<View>> implements Serializable {
    private final ControlBarView outer;

    public StubInflateTask(ControlBarView controlBarView) {
        super();
        this.outer = controlBarView;
    }

    @Override
    public final a1_2<View> apply() {
        View parent = this.outer.getHost().parent;

        return ViewOps.MODULE$.wrap(parent)
                .findView(ResourceIds.thumbnail_panel_stub, o5.k_2.MODULE$.p(ViewStub.class))
                .r(new StubInflater(this));
    }
}
