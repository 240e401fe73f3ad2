package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.view.ViewStub;

import java.io.Serializable;

import resources.Ids;
import viewid.ViewId;
import viewsource.ViewSource;
import viewutil.ViewUtils;
import y4.a1_2;

public final class ViewStubSupplier extends p5.e_2<a1_2<View>> implements Serializable {
    private final SideLayoutController sideLayout;

    public ViewStubSupplier(SideLayoutController sideLayout) {
        super();
        if (sideLayout == null) {
            throw new NullPointerException();
        }
        this.sideLayout = sideLayout;
    }

    @Override
    public final a1_2<View> apply() {
        ViewId sideViewsStub = ViewId.Factory.MODULE$.of(Ids.sideViewsStub, ViewSource.MODULE$.defaultSource());
        // Inflates the stub if one is found; otherwise the result is empty.
        return ViewUtils.MODULE$.finder(sideLayout.layout.parent).find(
                sideViewsStub, o5.k_2.MODULE$.p(ViewStub.class)).r(new ViewStubInflater(this));
    }
}
