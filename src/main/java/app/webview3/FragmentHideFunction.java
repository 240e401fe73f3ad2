/*
 * Scala function that takes the activity released by a VideoSession and passes it to the
 * DialogFactory helper's setupFragment; ExitFullscreenFunction runs it at most once per detach,
 * since detachFragment returns an Option.
 */
package app.webview3;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class FragmentHideFunction extends AbstractFunction1 implements Serializable {
    public FragmentHideFunction(ExitFullscreenFunction outer) {
    }

    public final void hideFragment(androidx.fragment.app.FragmentActivity fm) {
        DialogFactory.MODULE$.getHelper().setupFragment(fm);
    }

    @Override
    public final Object apply(Object v1) {
        hideFragment((androidx.fragment.app.FragmentActivity) v1);
        return BoxedUnit.UNIT;
    }
}
