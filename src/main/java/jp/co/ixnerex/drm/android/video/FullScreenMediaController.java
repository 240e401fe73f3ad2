/*
 * Keeps full-screen state and system UI visibility in a lazily created SystemUiCooperator, and
 * sizes the anchor view through a lazily created FullscreenController. setAnchorView records the
 * view in the cooperator, and onAttachedToWindow later fits that same view to the current
 * full-screen mode. Hiding the controls also hides the system UI, and each change of full-screen
 * state shows the controls again.
 */
package jp.co.ixnerex.drm.android.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import fullscreen.SystemUiCooperator;
import fullscreen.SystemUiHost;
import jp.co.ixnerex.drm.android.video.detail.FullscreenController;

/* A MediaController capable of switching display mode of itself.
 */
public class FullScreenMediaController extends MediaController implements SystemUiHost
{
    @SuppressWarnings("unused")
    public FullScreenMediaController(Context context)
    {
        super(context);
    }

    @SuppressWarnings("unused")
    public FullScreenMediaController(Context context, boolean useFastForward)
    {
        super(context, useFastForward);
    }

    @SuppressWarnings("unused")
    public FullScreenMediaController(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    protected FullscreenController getContentViewFitter()
    {
        // Made on first use and reused afterwards, so every fit goes through one
        // FullscreenController.
        if (fitter == null)
            fitter = new FullscreenController(this);
        return fitter;
    }

    public SystemUiCooperator getSystemUiCooperator()
    {
        // Every full-screen query and change goes through this one instance, so its state persists
        // across calls.
        if (systemUiCooperator == null)
            systemUiCooperator = new SystemUiBinding();
        return systemUiCooperator;
    }

    @Override
    public void hide()
    {
        super.hide();
        // The superclass hides the controller window first, then the system UI is hidden to match.
        getSystemUiCooperator().hide();
    }

    public boolean isFullScreenMode()
    {
        return getSystemUiCooperator().isFullScreen();
    }

    @Override
    protected void onAttachedToWindow()
    {
        // Fitting runs before the superclass attach and uses the view stored by setAnchorView
        // together with the current mode.
        getContentViewFitter().fit(getSystemUiCooperator().getView(), isFullScreenMode());
        super.onAttachedToWindow();
    }

    @Override
    public void setAnchorView(View view)
    {
        // The view is stored before the superclass anchors to it, so onAttachedToWindow can hand
        // it to the fitter.
        getSystemUiCooperator().setView(view);
        super.setAnchorView(view);
    }

    @Override
    public void setFullScreenMode(boolean fullScreenMode)
    {
        getSystemUiCooperator().setFullScreenMode(fullScreenMode);
    }

    private FullscreenController fitter;

    private SystemUiCooperator systemUiCooperator;

    private class SystemUiBinding extends SystemUiCooperator
    {
        SystemUiBinding()
        {
            super(true);
        }

        @Override
        protected boolean shouldShowControls()
        {
            // The cooperator decides whether controls count as visible from the controller's own
            // showing state.
            return controller.isShowing();
        }

        @Override
        protected void onFullScreenChanged()
        {
            // show() with no argument uses MediaController's default timeout, so the controls fade
            // again after a mode switch.
            controller.show();
        }

        /**
         * Both fields point at the enclosing controller; the MediaController-typed one is the one
         * the overrides call.
         */
        final FullScreenMediaController outer = FullScreenMediaController.this;
        final MediaController controller = outer;
    }
}
