/*
 * Same key handling and panel binding as HappyMediaController, but built on
 * DebouncedMediaController, the base chosen below SDK 28. Key, hide and show calls go through
 * ActionBarMediaControllerHelper, and setAnchorView goes through HappyMasterControllerHelper. Both
 * helpers use the super$ methods to reach the base class and the accessor pairs for the two
 * fields.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import jp.co.ixnerex.drm.android.video.detail.DebouncedMediaController;
import app.player.ActionBarMediaControllerHelper;
import app.player.ActionBarPlayer;
import app.player.MenuKeyListener;
import scala.Option;

public final class LegacyHappyMediaController extends DebouncedMediaController
    implements ActionBarPlayer.ActionBarMediaControllerHost, HappyMasterController {
    private MenuKeyListener keyListener;
    /**
     * Holds None from initHappyMaster until setAnchorView stores what LayoutBinder.bindLayouts
     * returns; it is read and written through the mExtender accessor pair.
     */
    private Option<MediaControllerPanel> extender;

    /**
     * initHappyMaster runs inside the constructor so the extender is None, not null, before any
     * setAnchorView can read it.
     */
    public LegacyHappyMediaController(LegacyHappyControllerFactory factory, Context context) {
        super(context);
        ActionBarMediaControllerHelper.initKeyListener(this);
        HappyMasterControllerHelper.initHappyMaster(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return ActionBarMediaControllerHelper.dispatchKeyEvent(this, event);
    }

    @Override
    public void hide() {
        ActionBarMediaControllerHelper.hideController(this);
    }

    @Override
    public MenuKeyListener jp$co$ixnerex$toaster$video$ActionBarPlayerActivity$ActionBarMediaController$$onKeyListener() {
        return this.keyListener;
    }

    @Override
    public boolean jp$co$ixnerex$toaster$video$ActionBarPlayerActivity$ActionBarMediaController$$super$dispatchKeyEvent(KeyEvent event) {
        // Reaches DebouncedMediaController.dispatchKeyEvent without passing through the override
        // above, so the helper's fallback cannot loop.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void jp$co$ixnerex$toaster$video$ActionBarPlayerActivity$ActionBarMediaController$$super$hide() {
        super.hide();
    }

    @Override
    public void jp$co$ixnerex$toaster$video$ActionBarPlayerActivity$ActionBarMediaController$$super$show(int timeout) {
        super.show(timeout);
    }

    @Override
    public void jp$co$ixnerex$toaster$video$ActionBarPlayerActivity$ActionBarMediaController$_setter_$jp$co$ixnerex$toaster$video$ActionBarPlayerActivity$ActionBarMediaController$$onKeyListener_$eq(MenuKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public Option<MediaControllerPanel> jp$co$ixnerex$toaster$video$widget$HappyWidget$HappyMasterController$$mExtender() {
        return this.extender;
    }

    @Override
    public void jp$co$ixnerex$toaster$video$widget$HappyWidget$HappyMasterController$$mExtender_$eq(Option<MediaControllerPanel> extender) {
        this.extender = extender;
    }

    @Override
    public void jp$co$ixnerex$toaster$video$widget$HappyWidget$HappyMasterController$$super$setAnchorView(View view) {
        // Base setAnchorView, which attachAnchorView calls first, before the panel layout is
        // rebound.
        super.setAnchorView(view);
    }

    @Override
    public void setAnchorView(View view) {
        HappyMasterControllerHelper.attachAnchorView(this, view);
    }

    @Override
    public void show(int timeout) {
        ActionBarMediaControllerHelper.showController(this, timeout);
    }
}
