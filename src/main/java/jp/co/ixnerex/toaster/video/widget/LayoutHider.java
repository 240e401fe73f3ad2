/*
 * Hides a LinearLayout by giving it the visibility that ViewVisibility returns for false; the
 * ControlBarHider passed to the constructor is not stored.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.widget.LinearLayout;

import java.io.Serializable;

import widget.ViewVisibility;

public final class LayoutHider extends scala.runtime.AbstractFunction1<LinearLayout, Object> implements Serializable {
    public LayoutHider(ControlBarHider outer) { }

    /**
     * Returns Unit so that it can serve as a foreach callback.
     */
    @Override
    public final Object apply(LinearLayout l) {
        hideLayout(l);
        return scala.runtime.BoxedUnit.UNIT;
    }

    public final void hideLayout(LinearLayout linearLayout) {
        linearLayout.setVisibility(ViewVisibility.MODULE$.of(false));
    }
}
