package app.storage3;

import jp.co.ixnerex.toolbox.support.v4.view.SwipelessViewPager;

import core.Function1;
import core.FunctionBase;

/**
 * Singleton function that wraps a pager in a new PagerLockPrefs, which reads the preference
 * immediately on construction.
 */
public final class PrefsListenerFactory
        implements
            Function1<SwipelessViewPager, PagerLockPrefs> {
    @Override
    public void apply$mcVI$sp(int value) {
        FunctionBase.applyIntVoid(
            this,
            value);
    }

    @Override
    public PagerLockPrefs apply(SwipelessViewPager pager) {
        return new PagerLockPrefs(pager);
    }

    @Override
    public String toString() {
        return FunctionBase.describe(this);
    }

    private PrefsListenerFactory() {
        MODULE$ = this;
        FunctionBase.init(this);
    }

    public static PrefsListenerFactory MODULE$;

    static {
        new PrefsListenerFactory();
    }
}
