/*
 * Inflates the given stub and returns the new view; ViewStub.inflate throws IllegalStateException
 * when the stub no longer has a parent.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.view.ViewStub;

import java.io.Serializable;

public final class StubInflater extends scala.runtime.AbstractFunction1<ViewStub, View> implements Serializable {
    public StubInflater(StubInflateTask stubInflateTask) {
    }

    @Override
    public final View apply(ViewStub viewStub) {
        return viewStub.inflate();
    }
}
