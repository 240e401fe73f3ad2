/*
 * Scala-style singleton function that builds a new PagerLockPrefs for each pager it is applied to;
 * PagerViewMapper passes it to Option.map. Each call creates a separate instance, which reads the
 * preferences immediately.
 */
package app.storage3;

import jp.co.ixnerex.toolbox.support.v4.view.SwipelessViewPager;

import scala.runtime.AbstractFunction1;

public final class PrefsListenerFactory
        extends
            AbstractFunction1<SwipelessViewPager, PagerLockPrefs> {
    @Override
    public PagerLockPrefs apply(SwipelessViewPager pager) {
        return new PagerLockPrefs(pager);
    }

    private PrefsListenerFactory() {
        MODULE$ = this;
    }

    public static PrefsListenerFactory MODULE$;

    static {
        new PrefsListenerFactory();
    }
}
