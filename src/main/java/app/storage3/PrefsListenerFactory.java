package app.storage3;

import jp.co.ixnerex.toolbox.support.v4.view.SwipelessViewPager;

import scala.Function1;
import scala.Function1$class;

/**
 * Singleton function that wraps a pager in a new PagerLockPrefs, which reads the preference
 * immediately on construction.
 */
public final class PrefsListenerFactory
        implements
            Function1<SwipelessViewPager, PagerLockPrefs> {
    @Override
    public void apply$mcVI$sp(int value) {
        Function1$class.apply$mcVI$sp(
            this,
            value);
    }

    @Override
    public PagerLockPrefs apply(SwipelessViewPager pager) {
        return new PagerLockPrefs(pager);
    }

    @Override
    public String toString() {
        return Function1$class.toString(this);
    }

    private PrefsListenerFactory() {
        MODULE$ = this;
        Function1$class.$init$(this);
    }

    public static PrefsListenerFactory MODULE$;

    static {
        new PrefsListenerFactory();
    }
}
