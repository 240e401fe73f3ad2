/*
 * Lazy fallback for SideLayoutController.attachSideViews: it looks up the side views ViewStub
 * under the panel's parent and inflates it, giving None when no stub is found.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.view.ViewStub;

import java.io.Serializable;

import resources.Ids;
import viewfinder.ViewFinders;
import scala.Option;

public final class ViewStubSupplier extends scala.runtime.AbstractFunction0<Option<View>> implements Serializable {
    private final SideLayoutController sideLayout;

    public ViewStubSupplier(SideLayoutController sideLayout) {
        super();
        // Required because apply reaches the panel's parent through this controller.
        if (sideLayout == null) {
            throw new NullPointerException();
        }
        this.sideLayout = sideLayout;
    }

    @Override
    public final Option<View> apply() {
        // Inflating removes the stub from its parent, so a later lookup for the stub finds
        // nothing.
        return ViewFinders.MODULE$.of(sideLayout.layout.parent).find(
                Ids.sideViewsStub, scala.reflect.ManifestFactory$.MODULE$.<ViewStub>classType(ViewStub.class)).map(new ViewStubInflater(this));
    }
}
