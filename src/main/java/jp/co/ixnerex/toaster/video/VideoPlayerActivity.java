package jp.co.ixnerex.toaster.video;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.MediaController;

import common.AlertBuilder;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import jp.co.ixnerex.drm.android.video.PlayerView;
import jp.co.ixnerex.toaster.video.widget.MediaControllerHelper;
import jp.co.ixnerex.toaster.video.widget.VideoPlayer;
import jp.co.ixnerex.toaster.video.widget.VideoPlayerHelper;

import app.analytics.ActivityLifecycleHelper;
import app.analytics.ActivityTrackable;

import menu.OptionsMenu;
import app.video.view.OptionsMenuHelper;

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

/**
 * Most lifecycle and menu callbacks go to helper objects. The methods with a numeric suffix or a
 * "Super" or "Base" name expose the base class behaviour, so the helpers can call it without
 * recursing into these overrides.
 */
public class VideoPlayerActivity extends BaseVideoActivity
        implements ActionBarPlayer, VideoPlayer, PlayerHost, ActivityTrackable,
                OrientationActivity, OptionsMenu.OptionsMenuHost {

    private MediaController controller;

    private Option<Uri> uriOption;

    private OrientationActivity.OrientationState orientation;

    /**
     * Holds the prepared MediaPlayer weakly, so this activity never keeps the player alive. It is
     * empty until onPrepared runs.
     */
    private final WeakHolder<MediaPlayer> playerHolder;

    private WeakHolder<MediaPlayer> getPlayerHolder() {
        return playerHolder;
    }

    private GestureVideoView gestureView;

    private volatile boolean gestureViewInit;

    private GestureVideoView getGestureView() {
        if (!gestureViewInit) {
            return createGestureView();
        }
        return gestureView;
    }

    /**
     * Built once, on first use, under the instance lock. It is shared by getVideoPlayer and the
     * gesture handling.
     */
    private GestureVideoView createGestureView() {
        synchronized (this) {
            if (!gestureViewInit) {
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
    public boolean prepareMenu(Menu menu) {
        return OrientationController.prepareMenu(this, menu);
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
        return MediaControllerHelper.getControllerSignal(this);
    }

    @Override
    public OrientationActivity.OrientationState getState() {
        return orientation;
    }

    @Override
    public PlayerView getVideoPlayer() {
        return getGestureView();
    }

    @Override
    public void startPlayback(Uri uri) {
        VideoPlayerHelper.startPlayback(this, uri);
    }

    @Override
    public PlayerView prepareVideoPlayer() {
        return PlayerSetup.prepareVideoPlayer(this);
    }

    @Override
    public boolean isOrientationChanged() {
        return ActionBarPlayerHelper.isOrientationChanged(this);
    }

    @Override
    public void setUriOption(Option<Uri> uri) {
        uriOption = uri;
    }

    {
        MediaControllerHelper.detachController(this);
        ActionBarPlayerHelper.onCreateActivity(this);
        VideoPlayerHelper.clearUri(this);
        PlayerSetup.prepare(this);
        ActivityLifecycleHelper.onActivityCreated(this);
        OrientationController.attach(this);
        OptionsMenuHelper.attach(this);
        // Starts with an empty reference; onPrepared fills it.
        this.playerHolder = new WeakHolder<>(new WeakReference<>(null));
    }

    @Override
    public void beginPlayback() {
        super.onResume();
    }

    @Override
    public void onRestoreInstanceState2(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Option<Function1<Context, MediaController>> getControllerFactorySignal() {
        return VideoPlayerHelper.getControllerFactorySignal(this);
    }

    @Override
    public boolean handleOptionsItem(MenuItem item) {
        return OrientationController.handleOptionsItem(this, item);
    }

    @Override
    public void attachController(Function0<BoxedUnit> setupFunc) {
        MediaControllerHelper.attachController(this, setupFunc);
    }

    @Override
    public MediaController newMediaController() {
        return MediaControllerHelper.newMediaController(this);
    }

    @Override
    public MediaController getController() {
        return controller;
    }

    @Override
    public void setVideoUri(Uri uri) {
        super.startPlayback(uri);
    }

    @Override
    public void onPauseSuper() {
        super.onPause();
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return ActionBarPlayerHelper.onMenuItemSelected(this, item);
    }

    @Override
    public MediaController getBaseMediaController() {
        return super.newMediaController();
    }

    @Override
    public boolean onOptionsItemSelected3(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu2(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public Option<Uri> getVideoUriSignal() {
        return uriOption;
    }

    @Override
    public void onPrepared2(MediaPlayer mp) {
        super.onPrepared(mp);
    }

    /**
     * The base onCreate is reached only through onCreate2, which the orientation controller is
     * expected to call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OrientationController.onCreate(this, savedInstanceState);
    }

    @Override
    public Option<Uri> getUriOption() {
        return VideoPlayerHelper.getUriOption(this);
    }

    @Override
    public PlayerView getPlayerView() {
        return super.prepareVideoPlayer();
    }

    @Override
    public int getLockCount() {
        return OrientationController.getLockCount(this);
    }

    @Override
    public Dialog onCreateDialog(int index) {
        final class DialogFactory extends AbstractFunction0<Dialog> implements Serializable {
            private final int dialogId;

            public DialogFactory(int dialogId) {
                this.dialogId = dialogId;
            }

            @Override
            public final Dialog apply() {
                return new AlertBuilder(VideoPlayerActivity.this).createDialog(dialogId);
            }
        }
        // A dialog from the base class is used when it is non-null; otherwise AlertBuilder builds
        // one for the same id.
        return (Dialog) Option$.MODULE$.apply(super.onCreateDialog(index))
                .getOrElse(new DialogFactory(index));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu args) {
        return OrientationController.onCreateOptionsMenu(this, args);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return OptionsMenuHelper.onOptionsItemSelected(this, item);
    }

    @Override
    public void onPause() {
        VideoPlayerHelper.onPause(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return OptionsMenuHelper.onPrepareOptionsMenu(this, menu);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The player is stored before the helpers run, so gesture code can reach it while they
        // handle the prepare.
        getPlayerHolder().setRef(new WeakReference<>(mediaPlayer));
        ActionBarPlayerHelper.onPrepared(this, mediaPlayer);
        // Asks for a new layout so the view can fit the size of the prepared video.
        getVideoPlayer().getView().requestLayout();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        OrientationController.onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onResume() {
        VideoPlayerHelper.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        OrientationController.onSaveInstanceState(this, outState);
    }

    @Override
    public void onStart() {
        ActivityLifecycleHelper.onActivityStart(this);
    }

    @Override
    public void onStop() {
        ActivityLifecycleHelper.onActivityStop(this);
    }

    @Override
    public void initActionBar(Bundle savedInstanceState) {
        ActionBarPlayerHelper.initActionBar(this, savedInstanceState);
    }

    @Override
    public void resetController() {
        MediaControllerHelper.resetController(this);
    }

    @Override
    public void stopTracking() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState2(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void requestAfterMount() {
        MediaControllerHelper.requestAfterMount(this);
    }
}
