package jp.co.ixnerex.toaster.video.widget;

import android.widget.LinearLayout;

import java.io.Serializable;

import views.Visibilities;

/**
 * Hides the LinearLayout passed in.
 */
public final class LayoutHider extends p5.l_2<LinearLayout, Object> implements Serializable {
    public LayoutHider(ControlBarHider outer) { }

    @Override
    public final Object apply_2(LinearLayout l) {
        hideLayout(l);
        return p5.w_2.b;
    }

    public final void hideLayout(LinearLayout linearLayout) {
        linearLayout.setVisibility(Visibilities.MODULE$.of(false));
    }
}
