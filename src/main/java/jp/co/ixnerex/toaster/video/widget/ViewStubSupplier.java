package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.view.ViewStub;

import java.io.Serializable;

import resources.Ids;
import viewid.ViewId;
import viewsource.ViewSource;
import viewutil.ViewUtils;
import scala.Option;

public final class ViewStubSupplier extends scala.runtime.AbstractFunction0<Option<View>> implements Serializable {
    private final SideLayoutController sideLayout;

    public ViewStubSupplier(SideLayoutController sideLayout) {
        super();
        if (sideLayout == null) {
            throw new NullPointerException();
        }
        this.sideLayout = sideLayout;
    }

    @Override
    public final Option<View> apply() {
        ViewId sideViewsStub = ViewId.Factory.MODULE$.of(Ids.sideViewsStub, ViewSource.MODULE$.defaultSource());
        // Inflates the stub if one is found; otherwise the result is empty.
        return ViewUtils.MODULE$.finder(sideLayout.layout.parent).find(
                sideViewsStub, scala.reflect.ManifestFactory$.MODULE$.classType(ViewStub.class)).map(new ViewStubInflater(this));
    }
}
