/*
 * Zero-argument Scala function that reloads the news list, reaching the fragment through the
 * UiPostAction that created it and that action's listener. apply and applyUnit both end in
 * apply$mcV$sp, which does the work.
 */
package newslist;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;

public final class RefreshRunnable extends AbstractFunction0 implements Serializable {

    public static final long serialVersionUID = 0L;

    private final UiPostAction action;

    public RefreshRunnable(UiPostAction p) {
        super();
        action = p;
    }

    @Override
    public final Object apply() {
        applyUnit();
        return BoxedUnit.UNIT;
    }

    public final void applyUnit() {
        apply$mcV$sp();
    }

    @Override
    public void apply$mcV$sp() {
        // UiPostAction posts this to the fragment's UI handler, so the reload runs there.
        action.getListener().getFragment().loadNewsList();
    }

}
