/*
 * Hosts video playback in a fragment. When the view is set up, it reads the item, start position
 * and source parameters from the saved Bundle or from the activity's Intent. start() runs a
 * forced-update check, then DRM provisioning, then startControls() and setupPlayer() on the UI
 * thread; setupPlayer() builds a PlayerManager and attaches it to the PlayerView. pause() saves
 * position, item and playing flag into movie, position and autoPlay and releases the player, and
 * the next setupPlayer() uses them once and clears them. A Player.Listener passes buffering, play,
 * pause, seek, speed and error events to a HeartbeatLogger, which reads position and duration back
 * through this fragment, while the inner SpeedControl reapplies the chosen speed to each new
 * player.
 */
package app.player2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.device.UiModes;
import app.identity.InstallationId;
import app.identity.UserAgentBuilder;
import app.launch.HeartbeatLogger;
import app.launch.MediaInfo;
import app.launch.PlayerBuilder;
import app.launch.PlayerListener;
import app.launch.PlayerManager;
import app.launch.PlaybackSource;
import app.util2.DrmProvisioner;
import app.webapi.WebApiClient;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.device.DeviceInfo;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import jp.co.ixnerex.cencplayerlib.appupdate.AppUpdateChecker;
import jp.co.ixnerex.cencplayerlib.player.IntegerResources;
import jp.co.ixnerex.cencplayerlib.player.PlayerExtraIds;
import jp.co.ixnerex.cencplayerlib.player.PlayerFlags;
import jp.co.ixnerex.cencplayerlib.player.PlayerIntegers;
import jp.co.ixnerex.cencplayerlib.player.PlayerLayoutIds;
import jp.co.ixnerex.cencplayerlib.player.PlayerViewIds;
import jp.co.ixnerex.cencplayerlib.player.StringRes;
import jp.co.ixnerex.cencplayerlib.player.core.PlayerLifecycleObserver;
import jp.co.ixnerex.cencplayerlib.player.webapi.toybox.ui.OverlayView;

public class PlayerFragment extends Fragment implements PlayerControlView.VisibilityListener, PlayerLifecycleObserver.PlaybackControl {

    /**
     * Log tag used by setupPlayer and pause.
     */
    protected final String tag = "PlayerEventListener";

    /**
     * Created in onViewCreated; setupPlayer and updateOverlayVisibility dereference it, so both
     * need the view to exist first.
     */
    private SpeedControl speedControl;
    private View loadingView;
    protected PlayerView playerView;
    ImageButton rewindButton;
    ImageButton fastForwardButton;
    protected OverlayView overlayView;

    protected PlaybackSource appParams;
    protected MediaInfo movie;
    /**
     * Start position for the next setupPlayer; after each setup it is reset to C.TIME_UNSET.
     */
    protected long position;
    protected int resizeMode;
    protected boolean autoPlay;
    /**
     * True after a Bundle restore. startControls turns it into the logger's auto-start setting and
     * then resets it, so it affects only the first start after a restore.
     */
    protected boolean restoredFromBundle = false;
    /**
     * Set by a non-recoverable player error. While set, a processed seek saves state instead of
     * reporting the seek. setupPlayer clears it.
     */
    protected boolean errorOccurred;

    /**
     * Stays null until initControls runs in onCreate; the player listener and the *Controls
     * methods all dereference it.
     */
    protected HeartbeatLogger controller = null;

    protected PlayerManager player;
    protected PlayerListener callbacks;
    protected WebApiClient webApi;
    /**
     * The listener overrides nothing, so the web API client only gets the interface's own
     * behaviour.
     */
    public PlayerFragment() {
        webApiListener = new WebApiClient.WebApiListener() {
        };
    }

    WebApiClient.WebApiListener webApiListener;

    /**
     * One handler shared by every instance; ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain
     * matches the server that sent them. onViewCreated installs it as the process-wide default.
     */
    private static final CookieManager cookieManager = new CookieManager();
    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Only a true argument does anything; false returns at once and leaves an already shown skip
     * button visible. With true, the PlayerView's own rewind and fast-forward buttons are turned
     * off, and the skip button is shown and made to seek to the start.
     */
    private void showSkipButton(boolean show) {
        if (!show)
            return;
        setSeekButtonsVisible(show);
        View button = playerView.findViewById(PlayerViewIds.skipButton);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> onSkipButtonClick(v));
    }

    /**
     * Keeps two speed lists: speeds, in resource order, is used for stepping up and down, and a
     * reversed second list is used for the picker dialog. speedIndex tracks where currentSpeed
     * sits in speeds.
     */
    public class SpeedControl {
        private int speedIndex = 0;
        private float currentSpeed;
        private Float[] speeds;

        private View controlsView;
        private TextView speedLabel;

        SpeedControl(View view) {
            initSpeeds();
            bindViews(view);
        }

        /**
         * Uses Float.equals after autoboxing, so only an exact value matches; a missing value
         * gives -1.
         */
        private int indexOfSpeed(Float[] speeds, float speed) {
            return Arrays.asList(speeds).indexOf(speed);
        }

        /**
         * Entries that are missing or not floats are read as 1.0f. With reverse set, the last
         * resource entry comes first.
         */
        private Float[] loadSpeeds(int resId, boolean reverse) {
            TypedArray array = getResources().obtainTypedArray(resId);
            List<Float> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getFloat(i, 1.0f));
            }
            if (reverse) {
                Collections.reverse(list);
            }
            return list.toArray(new Float[0]);
        }

        private void initSpeeds() {
            speeds = loadSpeeds(PlayerExtraIds.secondExtraId, false);
            // The default speed comes from a string resource and must parse as a float. If it is
            // not in speeds, speedIndex starts at -1, so the first step up selects speeds[0].
            currentSpeed = Float.parseFloat(getString(StringRes.defaultSpeed));
            speedIndex = indexOfSpeed(speeds, currentSpeed);
        }

        /**
         * which indexes the dialog's own list (current), not speeds; selectSpeed finds the
         * matching position in speeds.
         */
        private void onSpeedSelected(Float[] current, DialogInterface dialog, int which) {
            applySpeed(selectSpeed(current[which]));
            dialog.dismiss();
        }

        /**
         * The checked row is currentSpeed's position in the dialog list; -1 means no row starts
         * checked.
         */
        private void showSpeedDialog(ArrayList<String> entries, Float[] current, View view) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(StringRes.speedDialogTitle)
                    .setSingleChoiceItems(entries.toArray(new String[0]), indexOfSpeed(current, currentSpeed), (dialog, which) -> onSpeedSelected(current, dialog, which))
                    .show();
        }

        private void stepSpeed(int delta, View view) {
            applySpeed(shiftSpeed(delta));
        }

        /**
         * With no player, only the stored speed changes; reapplySpeed pushes it to the next
         * player. Audio is muted above 2.0x: 2.5 mutes, while 2.0 plays with sound.
         */
        private void applySpeed(float speed) {
            if (player == null)
                return;
            player.setPlaybackSpeed(speed);
            player.setMuted(speed > 2.0f);
            updateLabel();
        }

        /**
         * Any failure while wiring, such as a missing child view, hides the whole speed-control
         * group instead of crashing.
         */
        private void bindViews(View view) {
            controlsView = view;
            try {
                view.findViewById(PlayerViewIds.speedUpButton).setOnClickListener(createStepListener(1));
                view.findViewById(PlayerViewIds.speedDownButton).setOnClickListener(createStepListener(-1));
                view.findViewById(PlayerViewIds.speedLabel).setOnClickListener(createSpeedListener());
                speedLabel = view.findViewById(PlayerViewIds.speedLabel);
                updateLabel();
            } catch (Exception e) {
                view.setVisibility(View.GONE);
            }
        }

        /**
         * Labels are formatted once, when the views are bound, from the reversed list, so they
         * line up with the dialog rows.
         */
        private View.OnClickListener createSpeedListener() {
            Float[] current = loadSpeeds(PlayerExtraIds.firstExtraId, true);
            ArrayList<String> items = new ArrayList<>();
            for (Float speed : current) {
                items.add(getString(StringRes.speedLabelFormat, speed));
            }
            return v -> showSpeedDialog(items, current, v);
        }

        private View.OnClickListener createStepListener(int delta) {
            return v -> stepSpeed(delta, v);
        }

        public void reapplySpeed() {
            applySpeed(currentSpeed);
        }

        /**
         * indexOf returns -1 instead of throwing, so the catch never fires. A speed missing from
         * speeds still becomes current, with speedIndex -1.
         */
        float selectSpeed(float speed) {
            try {
                speedIndex = indexOfSpeed(speeds, speed);
                currentSpeed = speed;
            } catch (ArrayIndexOutOfBoundsException ignored) {
            }
            return currentSpeed;
        }

        /**
         * speedIndex is updated before the array is read. An out-of-range step undoes the change
         * and keeps the speed. Example with speeds {0.5, 1.0, 1.5, 2.0} at index 3: a step of +1
         * reaches 4, throws, returns to 3, and the speed stays 2.0.
         */
        float shiftSpeed(int delta) {
            try {
                currentSpeed = speeds[speedIndex += delta];
            } catch (ArrayIndexOutOfBoundsException ignored) {
                speedIndex -= delta;
            }
            return currentSpeed;
        }

        public void setControlVisibility(int visibility) {
            controlsView.setVisibility(visibility);
        }

        void updateLabel() {
            // Locale.JAPAN fixes '.' as the decimal separator; one decimal with half-up rounding,
            // so 1.25 shows as "1.3".
            speedLabel.setText(String.format(Locale.JAPAN, "%.1f", currentSpeed));
        }
    }

    private void onSkipButtonClick(View view) {
        player.seekToStart();
    }

    /**
     * The heartbeat source is attached and logging is started, then paused, before the player is
     * rebuilt.
     */
    private void reloadPlayer() {
        startControls();
        setupPlayer();
    }

    /**
     * Drops the item and position that setupPlayer has just used; the next pause refills them
     * through saveState.
     */
    private void clearPlaybackState() {
        movie = null;
        position = C.TIME_UNSET;
    }

    /**
     * The reload is posted to the UI thread. If the fragment is no longer attached to an activity,
     * it is dropped.
     */
    private void reloadOnUiThread() {
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> reloadPlayer());
    }

    /**
     * Holds a single "platform" header whose value depends on whether the device is a television;
     * it is passed to the user-agent builder.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        boolean isTV = UiModes.isTelevision(getContext());
        headers.put("platform", isTV?"AndroidTV":"Android");
        return headers;
    }

    private boolean checkPlayable(MediaInfo mediaInfo) {
        // Without a host listener, any item counts as playable, including null.
        return callbacks != null ? callbacks.onItemSelected(mediaInfo) : true;
    }

    private void updateOverlayVisibility() {
        speedControl.setControlVisibility(getResources().getBoolean(PlayerFlags.showSpeedControls) ? View.VISIBLE : View.GONE);
    }

    private void runAfterAppCheck() {
        DrmProvisioner.provisionAsync(getContext(), () -> reloadOnUiThread());
    }

    /**
     * Creates a MediaInfo only if none is held and replaces just its content URL, keeping its
     * other fields. It then goes through the full start() chain.
     */
    public void setMovieUri(Uri uri) {
        if (movie == null)
            movie = new MediaInfo();
        movie.contentUrl = uri.toString();
        start();
    }

    /**
     * true turns off the PlayerView's rewind and fast-forward buttons, and does nothing if there
     * is no view yet. false makes the seek controls invisible but keeps their space, and removes
     * the controls frame from layout; this branch needs playerView to be set.
     */
    private void setSeekButtonsVisible(boolean visible) {
        if (visible) {
            if (playerView != null) {
                playerView.setShowRewindButton(false);
                playerView.setShowFastForwardButton(false);
            }
            return;
        }
        playerView.findViewById(PlayerViewIds.seekControls).setVisibility(View.INVISIBLE);
        playerView.findViewById(PlayerViewIds.controlsFrame).setVisibility(View.GONE);
    }

    /**
     * Needs a live player; it records what the next setupPlayer restores.
     */
    private void saveState() {
        position = player.getCurrentPosition();
        movie = player.getItem();
        autoPlay = player.isPlaying();
    }

    /**
     * Returns 0 without a player; the heartbeat clock reads it.
     */
    public long getPlayerPosition() {
        if (player == null)
            return 0;
        return player.getCurrentPosition();
    }

    /**
     * Loads the client class by name; subclasses can override this to use another class. A class
     * that is not a WebApiClient makes asSubclass throw ClassCastException, which createWebApi
     * does not catch.
     */
    protected Class<? extends WebApiClient> loadWebApiClass() throws ClassNotFoundException {
        return Class.forName("jp.co.ixnerex.cencplayer.webapi.WebAPIHelper").asSubclass(WebApiClient.class);
    }

    public long getPlayerDuration() {
        if (player == null)
            return 0;
        return player.getDuration();
    }

    public MediaInfo getMovie() {
        return movie;
    }

    /**
     * Both a source error and a BehindLiveWindowException somewhere in its cause chain are
     * required before treating the error as recoverable.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        // getSourceException is only valid for source errors, so the type check has to come first.
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        // Walks the whole cause chain, so an IOException that wraps a BehindLiveWindowException
        // still counts.
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Subclasses can override this to supply another HeartbeatLogger.
     */
    protected HeartbeatLogger createControlsManager() {
        return HeartbeatLogger.getInstance(getActivity());
    }

    /**
     * Runs on every timeline change; a live stream shows the skip button, and anything else leaves
     * the controls as they are.
     */
    public void updateSkipVisibility() {
        if (player == null)
            return;

        showSkipButton(player.isLive());
    }

    @Override
    public void start() {
        // Each step continues from the previous step's callback: the update check, then DRM
        // provisioning, then a reload on the UI thread.
        AppUpdateChecker.checkForceUpdate(getActivity(), () -> runAfterAppCheck());
    }

    /**
     * Any exception while building is logged and not rethrown, and the steps after the try still
     * run. player is then either the previous instance or null, depending on whether release had
     * already happened.
     */
    protected void setupPlayer() {
        try {
            String userAgent = Util.getUserAgent(getActivity(), getContext().getPackageName());
            String userAgentOverride = userAgent;
            // Unless the default user agent is configured, the override is built from the
            // installation id and the platform header.
            if (!getContext().getResources().getBoolean(PlayerFlags.useDefaultUserAgent)) {
                String installationId = InstallationId.createDefault(getActivity().getApplication()).getOrCreateId();
                UserAgentBuilder b = new UserAgentBuilder(getActivity().getApplication(), installationId);
                userAgentOverride = b.buildUserAgent(null, null, buildHeaders());
            }
            // movie must be set here: its fields set the bitrate and the duration limits, and a
            // null movie throws inside the try, so nothing is built.
            PlayerBuilder b = new PlayerBuilder(getActivity())
                    .setUserAgent(userAgent)
                    .setUserAgentOverride(userAgentOverride)
                    .setTracker(movie)
                    .setBitrate(movie.flagsA)
                    .setMaxDurationMs(movie.flagsC)
                    .setMinDurationMs(movie.flagsB)
                    .setLowLatency(getResources().getBoolean(PlayerFlags.useExtensionRenderers))
                    .setAutoPlay(autoPlay)
                    .setListener(createPlayerListener());
            // The old player is released before the new one is created, so at most one is alive at
            // a time.
            if (player != null) {
                player.release();
                player = null;
            }
            player = new PlayerManager(b).prepare();
            playerView.setPlayer(player.getPlayer());
            // The arguments are the forward increment, then the back increment, in milliseconds,
            // both from integer resources.
            playerView.setControlDispatcher(new DefaultControlDispatcher(
                    getResources().getInteger(IntegerResources.seekForwardIncrement),
                    getResources().getInteger(IntegerResources.seekBackIncrement)));
        } catch (Exception e) {
            e.printStackTrace();
            // The message may be null, so it is logged as text.
            Log.d(tag, String.valueOf(e.getMessage()));
        }

        // The host is notified after every setup attempt, including failed ones.
        if (callbacks != null)
            callbacks.onFinished();
        if (movie != null && player != null) {
            // Playback starts from the saved position; C.TIME_UNSET is passed when no position was
            // saved.
            player.start(position);
        }

        // Speed is reapplied after the start so the new player keeps the user's choice. Clearing
        // afterwards makes the saved state one-use.
        speedControl.reapplySpeed();
        clearPlaybackState();
        errorOccurred = false;

        if (webApi != null)
            webApi.connect();
    }

    @Override
    public void pause() {
        // State is captured before release, because saveState reads from the live player.
        if (player != null) {
            saveState();
            if (callbacks != null)
                callbacks.onReady();
            player.release();
            player = null;
            Log.d(tag, "releasePlayer");
        }
        // The heartbeat is stopped and the web API disconnected even when no player existed.
        releaseControls();
        if (webApi != null)
            webApi.disconnect();
    }

    protected void loadPreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Falls back to the resource default when the preference is unset.
        autoPlay = prefs.getBoolean(getString(StringRes.autoPlayKey), getResources().getBoolean(PlayerFlags.defaultAutoPlay));
        // The resize mode is stored as a string and must parse as an int.
        resizeMode = Integer.parseInt(prefs.getString(getString(StringRes.resizeModeKey) , getString(StringRes.resizeModeDefault)));
    }

    public void loadFromIntent(Intent intent) {
        // pause saves and releases the current player, but clearPlaybackState then discards what
        // it saved, so only the Intent's values are used. A missing position defaults to 0.
        pause();
        clearPlaybackState();

        movie = intent.getParcelableExtra("movie");
        position = intent.getLongExtra("position", 0);
        appParams = (PlaybackSource) intent.getSerializableExtra("app_params");

        createWebApi();

        // Starts only if the host accepts the new item; otherwise nothing plays until start is
        // called again.
        if (isReady())
            start();
    }

    public void setControllerHidden(boolean hidden) {
        // Hidden means the PlayerView's controller is not used at all, not just hidden for now.
        playerView.setUseController(!hidden);
    }

    /**
     * Most overrides only forward to the interface defaults. Real behaviour is in the handlers for
     * playback state, timeline, processed seeks, playback parameters, play-when-ready and errors.
     * player inside these methods is the fragment's PlayerManager field.
     */
    protected Player.Listener createPlayerListener() {
        return new Player.Listener() {
            @Override
            public void onTracksChanged(TrackGroupArray array, TrackSelectionArray selection) {
                Player.Listener.super.onTracksChanged(array, selection);
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // BUFFERING shows the loading view. READY hides it, reports metadata and reports
                // play or pause. ENDED either notifies the host (when notifyOnEnd is set) or marks
                // the heartbeat paused, then falls through to IDLE so the loading view is hidden
                // in both cases.
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        controller.onPreparing();
                        loadingView.setVisibility(View.VISIBLE);
                        break;

                    case Player.STATE_READY:
                        controller.onPrepared();
                        if (callbacks != null)
                            callbacks.onMetadata(appParams);
                        loadingView.setVisibility(View.GONE);
                        handlePlayingChanged(player.isPlaying());
                        break;

                    case Player.STATE_ENDED:
                        if (getResources().getBoolean(PlayerFlags.notifyOnEnd)) {
                            if (callbacks != null)
                                callbacks.onBuffering();
                        } else {
                            controller.onPaused();
                        }
                        // don't break
                    case Player.STATE_IDLE:
                        loadingView.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onEvents(Player player, Player.Events events) {
                Player.Listener.super.onEvents(player, events);
            }

            @Override
            public void onMetadata(Metadata metadata) {
                Player.Listener.super.onMetadata(metadata);
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                Player.Listener.super.onMediaItemTransition(mediaItem, reason);
            }

            @Override
            public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
                Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                Player.Listener.super.onSurfaceSizeChanged(width, height);
            }

            @Override
            public void onIsLoadingChanged(boolean b) {
                Player.Listener.super.onIsLoadingChanged(b);
            }

            @Override
            public void onIsPlayingChanged(boolean b) {
                Player.Listener.super.onIsPlayingChanged(b);
            }

            @Override
            public void onAudioSessionIdChanged(int audioSessionId) {
                Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
            }

            @Override
            public void onVolumeChanged(float volume) {
                Player.Listener.super.onVolumeChanged(volume);
            }

            @Override
            public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
                Player.Listener.super.onAudioAttributesChanged(audioAttributes);
            }

            @Override
            public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
                Player.Listener.super.onDeviceInfoChanged(deviceInfo);
            }

            @Override
            public void onDeviceVolumeChanged(int volume, boolean muted) {
                Player.Listener.super.onDeviceVolumeChanged(volume, muted);
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int superved) {
                Player.Listener.super.onPlaybackSuppressionReasonChanged(superved);
            }

            @Override
            public void onAvailableCommandsChanged(Player.Commands supportedCommands) {
                Player.Listener.super.onAvailableCommandsChanged(supportedCommands);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                // Re-checks the skip button on each timeline change, because whether the stream is
                // live is known from the player.
                updateSkipVisibility();
            }

            @Override
            public void onRenderedFirstFrame() {
                Player.Listener.super.onRenderedFirstFrame();
            }

            @Override
            public void onStaticMetadataChanged(List list) {
                Player.Listener.super.onStaticMetadataChanged(list);
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                Player.Listener.super.onVideoSizeChanged(videoSize);
            }

            @Override
            public void onSeekProcessed() {
                // After an error, the state is saved so a later reload can resume from the seek
                // target instead of reporting a seek.
                if (errorOccurred)
                    saveState();
                else {
                    controller.onSeeking();
                    handlePlayingChanged(player.isPlaying());
                }
            }

            @Override
            public void onPlayerStateChanged(boolean b, int i) {
                Player.Listener.super.onPlayerStateChanged(b, i);
            }

            @Override
            public void onLoadingChanged(boolean b) {
                Player.Listener.super.onLoadingChanged(b);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                // The heartbeat receives the new rate, for example 1.5 after a dialog choice.
                controller.setPlaybackRate(playbackParameters.speed);
            }

            @Override
            public void onPlayWhenReadyChanged(boolean b, int i) {
                // The play-when-ready flag is reported as playing or paused, even while the player
                // is still buffering.
                handlePlayingChanged(b);
            }

            // Overridden with an empty body, so position jumps are ignored.
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}

            @Override
            public void onSkipSilenceEnabledChanged(boolean b) {
                Player.Listener.super.onSkipSilenceEnabledChanged(b);
            }

            @Override
            public void onCues(List list) {
                Player.Listener.super.onCues(list);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Player.Listener.super.onPositionDiscontinuity(reason);
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                Player.Listener.super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }

            @Override
            public void onRepeatModeChanged(int i) {
                Player.Listener.super.onRepeatModeChanged(i);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // When playback falls behind a live window, the player seeks back to the start and
                // restores the auto-play setting instead of reporting an error. Other errors go to
                // the host and set errorOccurred.
                if (isBehindLiveWindow(error)) {
                    // Recover from falling behind the live window.
                    player.seekToStart();
                    player.setPlayWhenReady(autoPlay);
                } else {
                    if (callbacks != null)
                        callbacks.onPlayerError(error);
                    errorOccurred = true;
                }
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean b) {
                Player.Listener.super.onShuffleModeEnabledChanged(b);
            }

            private void handlePlayingChanged(boolean isPlaying) {
                if (isPlaying)
                    controller.onPlaying();
                else
                    controller.onPaused();
            }
        };
    }

    /**
     * Called by onDestroy after pauseControls.
     */
    public void disposeControls() {
        controller.releaseLocal();
    }

    @Override
    public boolean isReady() {
        // Readiness is decided by the host listener for the current movie.
        return checkPlayable(movie);
    }

    public void pauseControls() {
        controller.exitLocal();
    }

    protected void createWebApi() {
        try {
            // Cleared first so that a failed reflective load leaves no client behind. newInstance
            // needs an accessible no-argument constructor.
            webApi = null;
            webApi = loadWebApiClass().newInstance();
            webApi.initialize(getContext(), appParams);
            webApi.setListener(webApiListener);
            Log.d("WEBAPI", webApi.getClass().getName());
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            webApi = null;
        }
    }

    public void initControls() {
        controller = createControlsManager();
        // The clock reads position and duration through getters that return 0 when there is no
        // player.
        controller.setClock(new HeartbeatLogger.PositionProvider() {
            @Override
            public long getPositionMs() {
                return getPlayerPosition();
            }

            @Override
            public long getDurationMs() {
                return getPlayerDuration();
            }
        });
    }

    public void startControls() {
        if (appParams != null) {
            // When parameters exist, the logger's attachSource result replaces the restore flag.
            // Example: a Bundle restore without parameters keeps it true, so auto-start is off.
            restoredFromBundle = controller.attachSource(appParams.getHeartbeatConfig());
        }

        controller.setAutoStart(!restoredFromBundle);
        // Logging is started and immediately paused; play events from the listener resume it.
        controller.startLogging();
        controller.pauseLogging();

        restoredFromBundle = false;
    }

    public void releaseControls() {
        controller.stopLocalLogging();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host activity that implements PlayerListener receives callbacks; otherwise every
        // callback call is skipped.
        if (context instanceof PlayerListener)
            callbacks = (PlayerListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same three keys are read again in onViewCreated.
        if (savedInstanceState != null) {
            movie = savedInstanceState.getParcelable("movie");
            position = savedInstanceState.getLong("position");
            appParams = (PlaybackSource) savedInstanceState.getSerializable("app_params");
            restoredFromBundle = true;
        }

        // Must run before any player event or startControls, since both use the controller.
        initControls();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is cancelled, counts as denied. When permission is
        // granted, isReady's answer is not used.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
            isReady();
        else {
            if (callbacks != null)
                callbacks.onMessage(getString(StringRes.permissionDeniedMessage));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preferences are read again on each resume so a changed resize mode applies. Before the
        // view exists this is skipped.
        if (playerView != null) {
            loadPreferences();
            playerView.setResizeMode(resizeMode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // movie and position hold data only between a pause and the next setup; at other times
        // null and C.TIME_UNSET are saved.
        outState.putSerializable("app_params", appParams);
        outState.putParcelable("movie", movie);
        outState.putLong("position", position);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared cookie manager becomes the process-wide handler and is only replaced if
        // another one is installed.
        CookieHandler current = CookieHandler.getDefault();
        if (current != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        speedControl = new SpeedControl(view.findViewById(PlayerViewIds.speedControls));

        loadingView = view.findViewById(PlayerViewIds.loadingView);

        playerView = view.findViewById(PlayerViewIds.playerView);
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();

        overlayView = view.findViewById(PlayerViewIds.overlayView);

        fastForwardButton = view.findViewById(PlayerViewIds.fastForwardButton);
        // The drawable name ends with an integer resource, so a value of 10 gives
        // "ic_arrow_fast_forward_10". The drawable must exist, because an id of 0 makes
        // getDrawable throw.
        int ffResId = getResources().getIdentifier("ic_arrow_fast_forward_" + getResources().getInteger(PlayerIntegers.fastForwardIconRes), "drawable", getContext().getPackageName());
        fastForwardButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), ffResId, null));

        rewindButton = view.findViewById(PlayerViewIds.rewindButton);
        int rwResId = getResources().getIdentifier("ic_arrow_quick_rewind_" + getResources().getInteger(PlayerIntegers.rewindIconRes), "drawable", getContext().getPackageName());
        rewindButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), rwResId, null));

        // The Bundle wins over the Intent, so a recreated fragment keeps its own item and
        // position.
        if (savedInstanceState != null) {
            movie = savedInstanceState.getParcelable("movie");
            position = savedInstanceState.getLong("position");
            appParams = (PlaybackSource) savedInstanceState.getSerializable("app_params");
            restoredFromBundle = true;
        }
        else {
            Intent intent = getActivity().getIntent();
            movie = intent.getParcelableExtra("movie");
            position = intent.getLongExtra("position", 0);
            appParams = (PlaybackSource) intent.getSerializableExtra("app_params");
        }

        loadPreferences();

        // The observer is tied to the view's lifecycle, not the fragment's, and gets this fragment
        // as its playback control.
        getViewLifecycleOwner().getLifecycle().addObserver(new PlayerLifecycleObserver(this));

        updateOverlayVisibility();
        createWebApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(PlayerLayoutIds.playerOverlayLayout, container, false);
    }

    @Override
    public void onVisibilityChange(int i) {
        // The speed controls follow the player controller's visibility only when they are enabled.
        // The host is told either way.
        if (getResources().getBoolean(PlayerFlags.showSpeedControls))
            speedControl.setControlVisibility(i);
        if (callbacks != null)
            callbacks.onStateChanged(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exits local logging first, then releases it.
        pauseControls();
        disposeControls();
    }
}
