package jp.co.ixnerex.drm.android.video.detail;

import android.view.View;

/* Fits a controller's content to the system windows while its anchor is laid out full screen.
 */
public class FullscreenController
{
    public FullscreenController(View view)
    {
        this.view = view;
    }

    /**
     * Without an anchor, or outside full-screen mode, the content keeps its normal layout.
     */
    public void fit(View anchorView, boolean fullScreenMode)
    {
        // Passing false on leaving full screen undoes an earlier true, because the flag is
        // otherwise kept.
        view.setFitsSystemWindows(anchorView != null && fullScreenMode);
    }

    private final View view;
}
