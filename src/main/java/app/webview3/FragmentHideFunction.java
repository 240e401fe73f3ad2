package app.webview3;

import java.io.Serializable;

import p5.l_2;
import p5.w_2;

/**
 * Hides the fullscreen dialog shown on the given activity.
 */
public final class FragmentHideFunction extends l_2 implements Serializable {
    public FragmentHideFunction(ExitFullscreenFunction outer) {
    }

    public final void hideFragment(androidx.fragment.app.e_2 fm) {
        DialogFactory.MODULE$.getHelper().hide(fm);
    }

    @Override
    public final Object apply_2(Object v1) {
        hideFragment((androidx.fragment.app.e_2) v1);
        return w_2.b;
    }
}
