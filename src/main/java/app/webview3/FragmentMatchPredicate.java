/*
 * Scala predicate that keeps the DialogHost it was built for and asks each PageHost whether it
 * handles that host's fragment; AuthStateHelper.hasResumedMatch uses it on the PageHost resolved
 * for the host's activity.
 */
package app.webview3;

import java.io.Serializable;

import app.launch2.PageHost;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class FragmentMatchPredicate extends AbstractFunction1 implements Serializable {
    private final DialogHost fragmentHost;

    public FragmentMatchPredicate(DialogHost outer) {
        this.fragmentHost = outer;
    }

    public final boolean matches(PageHost v) {
        return v.isFragmentHandled(fragmentHost.fragment());
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(matches((PageHost) v1));
    }
}
