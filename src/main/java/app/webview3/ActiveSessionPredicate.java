package app.webview3;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

/**
 * Matches sessions whose fragment is still referenced.
 */
public final class ActiveSessionPredicate extends l_2 implements Serializable {
    public ActiveSessionPredicate(VideoHost outer) {
    }

    public final boolean isSessionAttached(VideoSession s) {
        return s.isFragmentAlive();
    }

    @Override
    public final Object apply_2(Object v1) {
        return x_2.a(isSessionAttached((VideoSession) v1));
    }
}
