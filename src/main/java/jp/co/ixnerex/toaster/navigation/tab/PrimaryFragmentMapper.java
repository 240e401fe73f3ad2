/*
 * Returns the current primary fragment of the outer activity's tab adapter, whatever Countable it
 * receives. fragmentFor's flatMap therefore yields that fragment, or None when there is no primary
 * item.
 */
package jp.co.ixnerex.toaster.navigation.tab;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import app.storage3.Countable;

import scala.Option;

public final class PrimaryFragmentMapper extends AbstractFunction1<Countable, Option<Fragment>> implements Serializable {

    private final BarTabActivity $outer;

    public PrimaryFragmentMapper(BarTabActivity outer) {
        this.$outer = outer;
    }

    @Override
    public Option<Fragment> apply(Countable x) {
        return this.$outer.getTabsController().getAdapter().getCurrentPrimaryItem()
                .map(new FragmentIdentity(this));
    }
}
