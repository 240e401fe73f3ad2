/*
 * Maps a found ViewStub to the view it inflates, so ViewStubSupplier inflates the side views stub
 * only when the stub exists.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.view.ViewStub;

import java.io.Serializable;

public final class ViewStubInflater extends scala.runtime.AbstractFunction1<ViewStub, View> implements Serializable {
    public ViewStubInflater(ViewStubSupplier ref) {
        super();
    }

    @Override
    public final View apply(ViewStub stub) {
        return stub.inflate();
    }
}
