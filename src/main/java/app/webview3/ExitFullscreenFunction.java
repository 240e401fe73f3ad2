package app.webview3;

import java.io.Serializable;

import p5.l_2;
import p5.w_2;

/**
 * Ends fullscreen for a session by hiding whatever fragment it still references.
 */
public final class ExitFullscreenFunction extends l_2 implements Serializable {
    public ExitFullscreenFunction(VideoHost outer) {
    }

    public final void detachFragments(VideoSession s) {
        // detachFragment also clears the reference, so a second call hides nothing.
        s.detachFragment().foreach(new FragmentHideFunction(this));
    }

    @Override
    public final Object apply_2(Object v1) {
        detachFragments((VideoSession) v1);
        return w_2.b;
    }
}
