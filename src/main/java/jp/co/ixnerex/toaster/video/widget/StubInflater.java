package jp.co.ixnerex.toaster.video.widget;

import android.view.View;
import android.view.ViewStub;

import java.io.Serializable;

/**
 * The constructor argument is unused; inflate() is valid once per stub.
 */
public final class StubInflater extends p5.l_2<ViewStub, View> implements Serializable {
    public StubInflater(StubInflateTask stubInflateTask) {
    }

    @Override
    public final View apply_2(ViewStub viewStub) {
        return viewStub.inflate();
    }
}
