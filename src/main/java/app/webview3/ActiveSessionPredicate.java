/*
 * Scala predicate over VideoSession values that is true while the session still holds its
 * activity; VideoChromeHelper uses it to refuse a second custom view while one is live.
 */
package app.webview3;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ActiveSessionPredicate extends AbstractFunction1 implements Serializable {
    public ActiveSessionPredicate(VideoHost outer) {
    }

    public final boolean isSessionAttached(VideoSession s) {
        return s.isFragmentAlive();
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(isSessionAttached((VideoSession) v1));
    }
}
