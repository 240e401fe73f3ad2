/*
 * A DebouncedMediaController with action-bar key handling but no panel binding. dispatchKeyEvent,
 * hide and show are routed through ActionBarMediaControllerHelper. That helper calls back into the
 * super$ methods here to reach DebouncedMediaController's own versions, and uses the onKeyListener
 * accessor and its setter for the stored listener.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;
import android.view.KeyEvent;

import jp.co.ixnerex.drm.android.video.detail.DebouncedMediaController;
import app.player.ActionBarMediaControllerHelper;
import app.player.ActionBarPlayer;
import app.player.MenuKeyListener;

public final class KeyEventMediaController extends DebouncedMediaController
    implements ActionBarPlayer.ActionBarMediaControllerHost {
    /**
     * Within this class it is read and written only through the accessor pair below; the
     * constructor calls initKeyListener right after super(context).
     */
    private MenuKeyListener keyListener;

    public KeyEventMediaController(KeyEventControllerFactory factory, Context context) {
        super(context);
        ActionBarMediaControllerHelper.initKeyListener(this);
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
        // Goes straight to DebouncedMediaController and skips the override above, which would
        // otherwise send the helper back into itself.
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
    public void show(int timeout) {
        ActionBarMediaControllerHelper.showController(this, timeout);
    }
}
