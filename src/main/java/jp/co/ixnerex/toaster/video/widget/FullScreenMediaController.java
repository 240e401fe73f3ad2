/*
 * Media controller that ties its visibility to a SystemUiCooperator, which is created on first
 * use. The cooperator follows the anchor view, reports whether the controls are showing, shows the
 * controller again when the full-screen state changes, and is hidden together with the controller.
 * On attach, a FullscreenController, also created on demand, fits the cooperator's view to the
 * current full-screen mode before the normal attach runs.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import android.widget.MediaFakeController;

import jp.co.ixnerex.drm.android.video.detail.FullscreenController;
import fullscreen.SystemUiCooperator;
import fullscreen.SystemUiHost;

public class FullScreenMediaController extends MediaFakeController implements
        SystemUiHost {
    /**
     * Every method here reaches the cooperator through getSystemUiCooperator, never the field
     * directly, so it always exists before it is used.
     */
    private SystemUiCooperator systemUiCooperator;

    public FullScreenMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public FullScreenMediaController(Context context) {
        super(context);
    }

    /**
     * コンテント・ビュー・フィッターを取得します。
     */
    protected FullscreenController getContentViewFitter() {
        if (contentViewFitter == null) {
            contentViewFitter = new FullscreenController(this);
        }
        return contentViewFitter;
    }

    private FullscreenController contentViewFitter;

    /**
     * システムUI協力者を取得します。
     */
    public SystemUiCooperator getSystemUiCooperator() {
        if (systemUiCooperator == null) {
            systemUiCooperator = new MediaControllerUiCooperator();
        }
        return systemUiCooperator;
    }

    /**
     * {@link MediaController}の表示状態を{@link SystemUiCooperator}に提供する。
     */
    private class MediaControllerUiCooperator extends SystemUiCooperator {
        final MediaController controller;

        /**
         * コンストラクター
         */
        MediaControllerUiCooperator() {
            super(true);
            // The cooperator acts on this outer controller, so shouldShowControls and
            // onFullScreenChanged read and show the same instance that owns it.
            controller = FullScreenMediaController.this;
        }

        @Override
        protected boolean shouldShowControls() {
            return controller.isShowing();
        }

        @Override
        protected void onFullScreenChanged() {
            controller.show();
        }

    }

    @Override
    public void hide() {
        super.hide();
        getSystemUiCooperator().hide();
    }

    public boolean isFullScreenMode() {
        return getSystemUiCooperator().isFullScreen();
    }

    @Override
    protected void onAttachedToWindow() {
        // フルスクリーン指定に対応します。
        FullscreenController fullscreenAdapter = getContentViewFitter();
        View fullScreenView = getSystemUiCooperator().getView();
        // Fitting runs before super.onAttachedToWindow and uses the view last passed to
        // setAnchorView.
        fullscreenAdapter.fit(fullScreenView, isFullScreenMode());

        super.onAttachedToWindow();
    }

    @Override
    public void setAnchorView(View view) {
        // The cooperator receives the anchor before the superclass does, so
        // ControllerOverlayLayout.findAnchorView gets the same view through the cooperator.
        getSystemUiCooperator().setView(view);
        super.setAnchorView(view);
    }

    @Override
    public void setFullScreenMode(boolean fullScreen) {
        // Only the cooperator records the mode; isFullScreenMode reads it back from there.
        getSystemUiCooperator().setFullScreenMode(fullScreen);
    }

}
