/*
 * A ThrottledMediaController with action-bar key handling and panel binding. dispatchKeyEvent,
 * hide and show go through ActionBarMediaControllerHelper, and setAnchorView goes through
 * HappyMasterControllerHelper. Both helpers call back into the super$ methods here to reach the
 * base-class behavior, and into the accessor pairs to read and write the two fields. The
 * constructor runs both init helpers right after super(context).
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import app.player.ActionBarMediaControllerHelper;
import app.player.ActionBarPlayer;
import app.player.MenuKeyListener;
import scala.Option;

public final class HappyMediaController extends ThrottledMediaController
    implements ActionBarPlayer.ActionBarMediaControllerHost, HappyMasterController {
    /**
     * Held for ActionBarMediaControllerHelper; within this class it is written only through the
     * long setter below and read through onKeyListener.
     */
    private MenuKeyListener keyListener;
    /**
     * None until the first setAnchorView stores the result of bindLayouts.
     */
    private Option<MediaControllerPanel> extender;

    public HappyMediaController(HappyControllerFactory factory, Context context) {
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
        // Calls ThrottledMediaController's dispatchKeyEvent directly; the helper needs this
        // because calling dispatchKeyEvent on this object would re-enter the override above.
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
        // Reaches the base setAnchorView, which the override below cannot do itself because it
        // hands control to the helper.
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
