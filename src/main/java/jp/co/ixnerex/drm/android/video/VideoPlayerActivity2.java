/*
 * Plays protected content. onResume hands the intent's data URI to a lazily created rights
 * session. The session's listener then either returns an access URI, which startPlayback loads
 * into the video view, or a ContentRightsIntent, which launches another activity whose result goes
 * back to the session. Position and play state are captured on pause and on save, restored from
 * the Bundle, and applied again once the player is prepared. Calls to Activity's own lifecycle
 * methods go through SuperCaller.
 */
package jp.co.ixnerex.drm.android.video;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;
import app.logging.TaggedLogger;
import network.NetworkUtil;
import drm.rights.ContentRightsIntent;
import drm.rights.RightsSessions;
import jp.co.ixnerex.drm.android.video.detail.DebouncedMediaController;
import jp.co.ixnerex.drm.android.video.detail.ThrottledVideoView;

/* Base activity that checks the content rights through a playback facade
 * and plays the content in a video view.
 */
public abstract class VideoPlayerActivity2 extends Activity
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener
{
    /**
     * A partial SessionListener for subclasses. onUriReady starts playback in this activity.
     * onSessionReady launches activityClass under RIGHTS_REQUEST_CODE, so onActivityResult routes
     * that activity's answer back to the session.
     */
    public abstract class PlaybackCallbacks implements RightsSessions.SessionListener
    {
        public PlaybackCallbacks(Class<?> activityClass)
        {
            this.activityClass = activityClass;
        }

        @Override
        public void onUriReady(Uri accessUri)
        {
            VideoPlayerActivity2.this.startPlayback(accessUri);
        }

        @Override
        public void onSessionReady(ContentRightsIntent rightsIntent)
        {
            final Intent intent = new Intent(
                    VideoPlayerActivity2.this.getApplicationContext(), activityClass);
            VideoPlayerActivity2.this.startActivityForResult(rightsIntent.writeTo(intent), RIGHTS_REQUEST_CODE);
        }

        public final Class<?> activityClass;
    }

    @Deprecated
    protected void releaseVideoView()
    {
        if (videoView != null)
            videoView.release();
    }

    /**
     * The content fills the frame and is centred, and the frame's black background shows wherever
     * the video does not cover it.
     */
    protected FrameLayout wrapWithBackground(View content)
    {
        // place at the center.
        content.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        FrameLayout layout = new FrameLayout(this);
        layout.addView(content);

        layout.setBackgroundColor(Color.BLACK);

        return layout;
    }

    /**
     * Each lifecycle override below reaches Activity's implementation through getSuperCaller. A
     * subclass can return its own SuperCaller from that protected method to change or wrap those
     * super calls.
     */
    public class SuperCaller
    {
        public void activityResult(int requestCode, int resultCode, Intent data)
        {
            VideoPlayerActivity2.super.onActivityResult(requestCode, resultCode, data);
        }

        public void configurationChanged(Configuration newConfig)
        {
            VideoPlayerActivity2.super.onConfigurationChanged(newConfig);
        }

        public void create(Bundle savedInstanceState)
        {
            VideoPlayerActivity2.super.onCreate(savedInstanceState);
        }

        public void restoreState(Bundle savedInstanceState)
        {
            VideoPlayerActivity2.super.onRestoreInstanceState(savedInstanceState);
        }

        public void destroy()
        {
            VideoPlayerActivity2.super.onDestroy();
        }

        public void pause2()
        {
            VideoPlayerActivity2.super.onPause();
        }

        public void resume()
        {
            VideoPlayerActivity2.super.onResume();
        }

        public void saveState(Bundle outState)
        {
            VideoPlayerActivity2.super.onSaveInstanceState(outState);
        }
    }

    public RightsSessions.Session getPlaybackFacade()
    {
        // Built on first use with the subclass's listener. The same session is stopped in onPause
        // and given the URI again in onResume.
        if (session == null)
            session = RightsSessions.createSession(getApplicationContext(), createFacadeFactory());
        return session;
    }

    protected MediaResumingPosition capturePlaybackState()
    {
        // A pending state that has not been applied yet wins over the player's live values, so
        // pausing twice before prepare keeps the first saved position.
        final MediaResumingPosition state = getPlaybackState();
        if (state != null)
            return state;
        else
            return MediaResumingPosition.fromPlayer(getVideoPlayer().getMediaPlayerControl());
    }

    protected MediaResumingPosition getPlaybackState()
    {
        return playbackState;
    }

    /**
     * @return this#videoView instance
     * @deprecated Use {@link #getVideoPlayer} for setup,
     * then if some video specific fiddling is required, cast {@link VideoPlayer#getView} to it.
     */
    @Deprecated
    public VideoView getVideoView()
    {
        // Made once and reused, so every getVideoPlayer call wraps the same view.
        if (videoView == null)
            videoView = new ThrottledVideoView(this);
        return videoView;
    }

    public VideoPlayer getVideoPlayer()
    {
        // A view that already implements VideoPlayer is returned as is; otherwise each call makes
        // a new adapter around the same view.
        return VideoViewAdapter.wrap(getVideoView());
    }

    /**
     * Listener handed to the playback facade when it is created lazily.
     */
    protected abstract RightsSessions.SessionListener createFacadeFactory();

    /**
     * Configures the player and starts loading the given uri.
     */
    public void startPlayback(Uri uri)
    {
        // show IDD_PROGRESS
        logger.debug("onRightsChecked(): showing IDD_Progress");
        // This dialog stays up until onPrepared removes it.
        showDialog(4321001);

        final VideoPlayer player = getVideoPlayer();
        // configure must come before setVideoURI: a ProgressLimitingVideoView, for example, starts
        // its limiter in setVideoURI using the source given to configure.
        player.configure(getPlaybackFacade().getState(), getPlaybackFacade().isStreaming());
        player.setVideoURI(uri);

        // Focus accepts arrow key message for controls.
        player.getView().requestFocus();
    }

    protected void applyPlaybackState()
    {
        final MediaResumingPosition state = getPlaybackState();
        // A null state means nothing is waiting to be applied.
        if (state == null)
            return;

        final MediaController.MediaPlayerControl player = getVideoPlayer().getMediaPlayerControl();
        // The state is cleared here only when both the seek and the play state verify; onPrepared
        // clears it afterwards in any case.
        if (state.applyWithController(getApplicationContext(), player, getVideoController()))
            setPlaybackState(null);
    }

    protected void setPlaybackState(MediaResumingPosition state)
    {
        playbackState = state;
    }

    protected VideoPlayer prepareVideoPlayer()
    {
        final MediaController controller = getVideoController();
        final VideoPlayer player = getVideoPlayer();

        // A subclass may override getVideoController to return null, which leaves the player
        // without controls.
        if (controller != null)
            player.setMediaController(controller);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);

        return player;
    }

    protected SuperCaller getSuperCaller()
    {
        return superCaller;
    }

    /**
     * @return controller for the video.
     */
    public MediaController getVideoController()
    {
        if (mediaController == null)
            mediaController = new DebouncedMediaController(this);
        return mediaController;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        getSuperCaller().activityResult(requestCode, resultCode, data);
        // Only the rights request is handled here; other request codes get just the superclass
        // handling.
        switch (requestCode)
        {
            case RIGHTS_REQUEST_CODE:
                if (!getPlaybackFacade().handleActivityResult(resultCode, data))
                    finish(); // we are done here.
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        logger.debug("onConfigurationChanged(): orientation=" + newConfig.orientation);

        final MediaController mediaController = getVideoController();
        // Visible controls are hidden before the configuration is applied and shown again 200 ms
        // later on the main thread.
        boolean show = (mediaController != null ? mediaController.isShowing() : false);
        if (show)
            mediaController.hide();

        getSuperCaller().configurationChanged(newConfig);

        if (show)
            handler.postDelayed(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            final MediaController mediaController1 = getVideoController();
                            if (mediaController1 != null)
                                mediaController1.show();
                        }
                    }, DEFAULT_HIDY_DELAY_MS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        getSuperCaller().create(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The controller and listeners are attached before the view goes into the layout.
        final VideoPlayer player = prepareVideoPlayer();
        final FrameLayout layout = wrapWithBackground(player.getView());
        setContentView(layout);
    }

    @Override
    protected void onDestroy()
    {
        getVideoPlayer().release();
        releaseVideoView();

        // The session is stopped here as well as in onPause.
        getPlaybackFacade().stop();

        getSuperCaller().destroy();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        logger.info("onError(): " + what + ", " + extra);

        int dialogId;
        // Local playback, or streaming while connected: if the session is not ready, false is
        // returned and the default error handling runs; if it is ready, dialog 4321022 is shown.
        // Streaming without a connection shows 4321021.
        if (!getPlaybackFacade().isStreaming() || NetworkUtil.isConnected(this))
            if (!getPlaybackFacade().isReady())
                return false;
            else
                dialogId = 4321022;
        else
            dialogId = 4321021;
        showDialog(dialogId);
        return true;  // default onError() will not be called
    }

    @Override
    protected void onPause()
    {
        // The state is captured before pause, so the saved playing flag records whether the video
        // was actually playing.
        setPlaybackState(capturePlaybackState());

        MediaController.MediaPlayerControl player = getVideoPlayer().getMediaPlayerControl();
        player.pause();

        getPlaybackFacade().stop();

        getSuperCaller().pause2();
        getVideoController().hide();
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        applyPlaybackState();
        // A restore that failed to verify is dropped here too, so it is never retried on a later
        // prepare.
        setPlaybackState(null);

        removeDialog(4321001);
        logger.debug("onPrepared(): removed IDD_Progress");
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState)
    {
        getSuperCaller().restoreState(outState);

        getPlaybackFacade().restoreState(outState);
        // Overwrites any pending state, including the initial 0/playing one, with the saved
        // values.
        setPlaybackState(MediaResumingPosition.fromBundle(outState));
    }

    @Override
    protected void onResume()
    {
        getSuperCaller().resume();

        logger.debug("onResume(): calling getFacade().openAsync()");
        // Each resume gives the session the URI again after onPause has stopped it.
        getPlaybackFacade().setUri(getIntent().getData());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Uses the pending state if there is one, otherwise the player's live position and play
        // state.
        capturePlaybackState().saveTo(outState);

        getPlaybackFacade().saveState(outState);

        getSuperCaller().saveState(outState);
    }

    private RightsSessions.Session session;

    private MediaController mediaController;
    private static final int DEFAULT_HIDY_DELAY_MS = 200;
    /**
     * Ties the launch in PlaybackCallbacks.onSessionReady to the check in onActivityResult.
     */
    private static final int RIGHTS_REQUEST_CODE = 321001;
    private final TaggedLogger logger = TaggedLogger.forObject(this);

    private final SuperCaller superCaller = new SuperCaller();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ThrottledVideoView videoView;
    /**
     * Starts at position 0, playing, so the first onPrepared seeks to 0 and starts playback unless
     * the keyguard is restricting input.
     */
    private MediaResumingPosition playbackState = new MediaResumingPosition();
}
