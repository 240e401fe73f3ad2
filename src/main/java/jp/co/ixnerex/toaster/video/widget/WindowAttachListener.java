/*
 * Callbacks that PanelFrameLayout sends when it is attached to or detached from a window.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.view.View;

public interface WindowAttachListener {
    void onViewAttachedToWindow(View view);

    void onViewDetachedFromWindow(View view);
}
