/*
 * Scala function applied to the current VideoSession when a custom view is hidden: it detaches the
 * session's activity reference and, if an activity was still held, passes it to
 * FragmentHideFunction.
 */
package app.webview3;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class ExitFullscreenFunction extends AbstractFunction1 implements Serializable {
    public ExitFullscreenFunction(VideoHost outer) {
    }

    public final void detachFragments(VideoSession s) {
        s.detachFragment().foreach(new FragmentHideFunction(this));
    }

    @Override
    public final Object apply(Object v1) {
        detachFragments((VideoSession) v1);
        return BoxedUnit.UNIT;
    }
}
