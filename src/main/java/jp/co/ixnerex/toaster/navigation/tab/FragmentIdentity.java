/*
 * Returns its fragment argument unchanged. PrimaryFragmentMapper maps the adapter's current
 * primary item through it.
 */
package jp.co.ixnerex.toaster.navigation.tab;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class FragmentIdentity extends AbstractFunction1<Fragment, Fragment> implements Serializable {

    public FragmentIdentity(PrimaryFragmentMapper outer) {
    }

    @Override
    public Fragment apply(Fragment frag) {
        return frag;
    }
}
