/*
 * Plays video in an activity whose lifecycle and menu callbacks are mostly passed on to helper
 * objects: OrientationController, VideoPlayerHelper, MediaControllerHelper, ActionBarPlayerHelper,
 * OptionsMenuHelper and ActivityLifecycleHelper. Because those callbacks are overridden, the base
 * class's own versions are reached only through named bridge methods such as initPlayer,
 * beginPlayback, reset, stopTracking and getPlayerView, which the helpers receive this activity
 * through. The activity keeps the media controller, a URI option, the orientation state and a weak
 * holder of the current MediaPlayer, which it shares with a gesture view created lazily.
 */
package jp.co.ixnerex.toaster.video;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.MediaController;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import jp.co.ixnerex.toaster.video.widget.MediaControllerHelper;
import jp.co.ixnerex.toaster.video.widget.VideoPlayer;
import jp.co.ixnerex.toaster.video.widget.VideoPlayerHelper;

import app.analytics.ActivityLifecycleHelper;
import app.analytics.ActivityTrackable;

import app.video.view.OptionsMenuHelper;
import app.video.view.VideoGestureView;

import app.player.ActionBarPlayer;
import app.player.ActionBarPlayerHelper;
import app.player.BaseVideoActivity;
import app.player.GestureVideoView;
import app.player.PlayerHost;
import app.player.PlayerSetup;
import app.player.WeakHolder;

import scala.Function0;
import scala.Function1;
import scala.Option;
import scala.Option$;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;

public class VideoPlayerActivity extends BaseVideoActivity
        implements ActionBarPlayer, VideoPlayer, PlayerHost, ActivityTrackable,
                OrientationActivity, VideoGestureView.OptionsMenuHost {

    /**
     * Written only by setController and returned by getController.
     */
    private MediaController controller;

    /**
     * Set by setUriOption and returned by getVideoUriSignal; getUriOption goes through
     * VideoPlayerHelper instead.
     */
    private Option<Uri> uriOption;

    private OrientationActivity.OrientationState orientation;

    /**
     * Starts out holding a null reference and is refilled in onPrepared; the gesture view gets the
     * same holder, so both see the current player without keeping it reachable.
     */
    private final WeakHolder<MediaPlayer> playerHolder;

    private WeakHolder<MediaPlayer> getPlayerHolder() {
        return playerHolder;
    }

    private GestureVideoView gestureView;

    private volatile boolean gestureViewInit;

    private GestureVideoView getGestureView() {
        // The volatile flag is read without a lock; createGestureView checks it again under the
        // lock, so only one view is ever built.
        if (!gestureViewInit) {
            return createGestureView();
        }
        return gestureView;
    }

    private GestureVideoView createGestureView() {
        synchronized (this) {
            if (!gestureViewInit) {
                // The same holder is passed in, so the view sees each player that onPrepared
                // stores later.
                GestureVideoView createdGestureView = new GestureVideoView(this, getPlayerHolder());
                gestureView = createdGestureView;
                gestureViewInit = true;
            }
        }
        return gestureView;
    }

    @Override
    public void setState(OrientationActivity.OrientationState state) {
        orientation = state;
    }

    @Override
    public boolean onCreateMenu(Menu menu) {
        return OrientationController.inflateMenu(this, menu);
    }

    @Override
    public void setController(MediaController c) {
        controller = c;
    }

    @Override
    public void startTracking() {
        super.onStart();
    }

    @Override
    public Option<MediaController> getControllerSignal() {
        return MediaControllerHelper.getControllerOption(this);
    }

    @Override
    public OrientationActivity.OrientationState getState() {
        return orientation;
    }

    @Override
    public jp.co.ixnerex.drm.android.video.VideoPlayer getVideoPlayer() {
        // The first call creates the gesture view.
        return getGestureView();
    }

    @Override
    public void startPlayback(Uri uri) {
        // Overrides the base startPlayback and goes to VideoPlayerHelper; the base version is
        // reached through setVideoUri.
        VideoPlayerHelper.setVideoUri(this, uri);
    }

    @Override
    public jp.co.ixnerex.drm.android.video.VideoPlayer prepareVideoPlayer() {
        return PlayerSetup.attachPlayer(this);
    }

    @Override
    public boolean isOrientationChanged() {
        return ActionBarPlayerHelper.isActionBarSupported(this);
    }

    @Override
    public void setUriOption(Option<Uri> uri) {
        uriOption = uri;
    }

    {
        // Runs after the base constructor; the helpers called here run before playerHolder is
        // assigned on the last line, so anything reading it during these calls sees null.
        MediaControllerHelper.detachController(this);
        ActionBarPlayerHelper.onCreateActivity(this);
        VideoPlayerHelper.clearUri(this);
        PlayerSetup.prepare(this);
        ActivityLifecycleHelper.onActivityCreated(this);
        OrientationController.attach(this);
        OptionsMenuHelper.attach(this);
        this.playerHolder = new WeakHolder<>(new WeakReference<>(null));
    }

    @Override
    public void beginPlayback() {
        // The base onResume, reached only from here, since onResume itself goes to
        // VideoPlayerHelper.
        super.onResume();
    }

    @Override
    public void superOnPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void initPlayer(Bundle savedInstanceState) {
        // The only place in this class where the base onCreate is called.
        super.onCreate(savedInstanceState);
    }

    @Override
    public Option<Function1<Context, MediaController>> getControllerFactorySignal() {
        return VideoPlayerHelper.wrapControllerFactory(this);
    }

    @Override
    public boolean onOptionsItemSelected2(MenuItem item) {
        return OrientationController.handleOptionsItem(this, item);
    }

    @Override
    public void addReadyCallback(Function0<BoxedUnit> setupFunc) {
        MediaControllerHelper.attachController(this, setupFunc);
    }

    @Override
    public MediaController getVideoController() {
        return MediaControllerHelper.createController(this);
    }

    @Override
    public MediaController getController() {
        return controller;
    }

    @Override
    public void setVideoUri(Uri uri) {
        // The base startPlayback, kept reachable because startPlayback itself is overridden to go
        // to the helper.
        super.startPlayback(uri);
    }

    @Override
    public void reset() {
        // The base onPause, reached only from here, since onPause itself goes to
        // VideoPlayerHelper.resetPlayer.
        super.onPause();
    }

    @Override
    public boolean superOnOptionsItemSelected(MenuItem item) {
        return ActionBarPlayerHelper.handleOptionsItem(this, item);
    }

    @Override
    public MediaController createDefaultController() {
        // The base getVideoController, reached only from here, since getVideoController is
        // overridden to go to MediaControllerHelper.
        return super.getVideoController();
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Goes straight to the base onOptionsItemSelected and bypasses this class's override,
        // which passes control to OptionsMenuHelper.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean superOnPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public Option<Uri> getVideoUriSignal() {
        return uriOption;
    }

    @Override
    public void onPrepared2(MediaPlayer mp) {
        // The base onPrepared, reached only from here, since onPrepared itself is overridden.
        super.onPrepared(mp);
    }

    /**
     * The base onCreate is reached through superOnCreate, which the orientation controller
     * calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OrientationController.onCreateState(this, savedInstanceState);
    }

    @Override
    public Option<Uri> getUriOption() {
        return VideoPlayerHelper.getVideoUriOption(this);
    }

    @Override
    public jp.co.ixnerex.drm.android.video.VideoPlayer getPlayerView() {
        // The base prepareVideoPlayer, reached only from here, since prepareVideoPlayer itself
        // goes to PlayerSetup.attachPlayer.
        return super.prepareVideoPlayer();
    }

    @Override
    public int getLockCount() {
        return OrientationController.incrementLockCount(this);
    }

    @Override
    public Dialog onCreateDialog(int index) {
        // Defers dialog creation: getOrElse calls apply only when Option.apply has turned a null
        // base dialog into None.
        final class DialogFactory extends AbstractFunction0<Dialog> implements Serializable {
            private final int dialogId;

            public DialogFactory(int dialogId) {
                this.dialogId = dialogId;
            }

            @Override
            public final Dialog apply() {
                return new app.obbezo.DialogFactory(VideoPlayerActivity.this).createDialog(dialogId);
            }
        }
        // A dialog from the base class is used when it is non-null; otherwise the dialog factory
        // builds one for the same id.
        return (Dialog) Option$.MODULE$.apply(super.onCreateDialog(index))
                .getOrElse(new DialogFactory(index));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu args) {
        return OptionsMenuHelper.handleCreateOptionsMenu(this, args);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return OptionsMenuHelper.handleOptionsItemSelected(this, item);
    }

    @Override
    public void onPause() {
        VideoPlayerHelper.resetPlayer(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return OrientationController.prepareMenu(this, menu);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Stores the player before the helper call and the layout request, so code reached from
        // them through the holder sees the new player.
        getPlayerHolder().setRef(new WeakReference<>(mediaPlayer));
        ActionBarPlayerHelper.onPlayerPrepared(this, mediaPlayer);
        // Requests a fresh layout pass on the player view once the media is prepared.
        getVideoPlayer().getView().requestLayout();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        OrientationController.restoreAndCreate(this, savedInstanceState);
    }

    @Override
    public void onResume() {
        VideoPlayerHelper.bindMediaController(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        OrientationController.saveInstanceState(this, outState);
    }

    @Override
    public void onStart() {
        // Does not call super.onStart; the base start runs only when startTracking is called.
        ActivityLifecycleHelper.onActivityStart(this);
    }

    @Override
    public void onStop() {
        ActivityLifecycleHelper.onActivityStop(this);
    }

    @Override
    public void superOnCreate(Bundle savedInstanceState) {
        // Goes to ActionBarPlayerHelper rather than to the base class; the base onCreate is
        // reached only through initPlayer.
        ActionBarPlayerHelper.onCreatePlayer(this, savedInstanceState);
    }

    @Override
    public void prepare() {
        MediaControllerHelper.resetController(this);
    }

    @Override
    public void stopTracking() {
        // The base onStop, reached only from here, since onStop itself goes to
        // ActivityLifecycleHelper.
        super.onStop();
    }

    @Override
    public void superOnSaveInstanceState(Bundle outState) {
        // The base onSaveInstanceState, reached only from here, since onSaveInstanceState itself
        // goes to OrientationController.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void release2() {
        MediaControllerHelper.requestAfterMount(this);
    }
}
