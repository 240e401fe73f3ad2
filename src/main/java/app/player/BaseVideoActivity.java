/*
 * Plays DRM-protected video and remembers where each item was left, keyed by the facade's content
 * ID or else by a string derived from the URI. onCreate reads the launch intent into PlayerOptions
 * and seeds the resume state, onResume opens the playback facade for the intent's data, and
 * startPlayback restores a stored position, sets the title and starts the player. onPause saves
 * the current position, onCompletion resets it to 0 and stamps completedAt so a pause just after
 * the end does not store the final position again, and onStop compacts the store. Rights errors
 * end in dialogs through one shared session listener, and a MediaPlayer error makes completion
 * finish the activity.
 */
package app.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import app.launch2.PlaybackPrefs;
import app.logging.TaggedLogger;
import app.resources.ResIds;
import app.storage2.ItemSummary;

import app.obbezo.DialogFactory;

import drm.rights.RightsSessions;

import errors.ErrorCodeException;

import java.io.FileNotFoundException;

import jp.co.ixnerex.drm.android.video.BasicErrorListener;
import jp.co.ixnerex.drm.android.video.MediaResumingPosition;
import jp.co.ixnerex.toaster.model.AppConfigHelper;
import jp.co.ixnerex.toaster.video.DrmRightsActivity;

import network.NetworkUtil;

import prefs.SettingsStore;
import prefs.SettingsStoreFactory;

import fullscreen.SystemUiHost;

public abstract class BaseVideoActivity
        extends jp.co.ixnerex.drm.android.video.VideoPlayerActivity2 {

    final TaggedLogger log = TaggedLogger.forObject(this);

    /**
     * Read from the intent in onCreate; startPlayback, onCompletion and onResume dereference it,
     * so they rely on onCreate having run first.
     */
    private PlayerIntent.PlayerOptions options;

    /**
     * Set by onError and never cleared; onCompletion then skips the post-play intent and finishes
     * the activity.
     */
    private boolean errorDetected = false;

    /**
     * Wall-clock time of the last completion, 0 until one happens; savePosition ignores saves made
     * within 5 seconds of it.
     */
    private long completedAt = 0;

    /**
     * Created lazily on first use by getPositionStore.
     */
    private SettingsStore positionStore;


    /**
     * Prefers the facade's content ID and only when that is null falls back to a key from the URI;
     * returns null if both are missing.
     */
    private String getSourceKey() {
        String ssp = getPlaybackFacade().getContentId();
        if (ssp == null) {
            Uri uri = getPlaybackFacade().getUri();
            ssp = uriToKey(uri);
        }
        return ssp;
    }

    private String uriToKey(Uri uri) {
        if (uri == null) {
            return null;
        }
        String key = uri.getSchemeSpecificPart();
        if (TextUtils.isEmpty(uri.getAuthority()) || TextUtils.isEmpty(key)) {
            key = uri.toString();
        }
        return key;
    }

    private SettingsStore getPositionStore() {
        if (positionStore == null) {
            positionStore = SettingsStoreFactory.create(getApplicationContext());
        }
        return positionStore;
    }

    /**
     * Stores pos in milliseconds only when the duration is known (positive); a position within 3
     * seconds of the end is saved as 0 so the next start begins at the top. With duration 60000
     * and pos 58000, 58000 + 3000 exceeds 60000, so 0 is stored.
     */
    private void savePosition(int pos) {
        // Skip saving shortly after playback completed
        if (completedAt != 0 && 5000 >= System.currentTimeMillis() - completedAt) {
            return;
        }
        int duration = getVideoPlayer().getMediaPlayerControl().getDuration();
        if (0 < duration) {
            if (duration < pos + 3000) {
                pos = 0;
            }
            getPositionStore().update(getSourceKey(), pos);
        }
    }

    /**
     * Session listener that logs each error and hands it to the rights error dispatcher, which
     * reports through ErrorDialogListener on this activity.
     */
    private final class DrmErrorSink
            extends PlaybackCallbacks {

        DrmErrorSink(Class viewClass) {
            super(viewClass);
        }

        @Override
        public void onError2(Exception e) {
            log.infoWithThrowable("Sink.onError", e);
            new RightsSessions.ErrorDispatcher(new ErrorDialogListener(BaseVideoActivity.this)).dispatch(e);
        }
    }

    /*
     * ErrorListener implementations
     */
    private static class ErrorDialogListener
            extends BasicErrorListener {

        ErrorDialogListener(Activity activity) {
            super(activity);
        }

        /**
         * Expiry and missing-file errors each open a dialog showing the exception message under a
         * fixed dialog ID; other error kinds keep BasicErrorListener's handling.
         */
        @Override
        public void onExpired(ErrorCodeException e) {
            new DialogFactory(activity)
                    .createDialogWithMessage(4321023, e.getMessage())
                    .show();
        }

        @Override
        public void onFileNotFound(FileNotFoundException e) {
            new DialogFactory(activity)
                    .createDialogWithMessage(4321015, e.getMessage())
                    .show();
        }
    }

    /**
     * One listener instance per activity, returned on every createFacadeFactory call.
     */
    private final RightsSessions.SessionListener errorSink = new DrmErrorSink(DrmRightsActivity.class);

    @Override
    protected RightsSessions.SessionListener createFacadeFactory() {
        return errorSink;
    }

    @Override
    public void startPlayback(Uri uri) {
        // The title is left untouched for streams unless the app config asks for streaming titles;
        // otherwise the item summary is used when it is non-null.
        if (getPlaybackFacade().isStreaming() && !AppConfigHelper.getConfig().isStreamingTitleShown()) {
            // do nothing
        } else {
            String summary = new ItemSummary(getPlaybackFacade().getContentInfo()).buildSummary(getResources());
            if (summary != null) {
                setTitle(summary);
            }
        }
        // A stored position greater than 0 replaces the resume position taken from the intent; 0
        // or less keeps what onCreate set.
        int pos = getPositionStore().rank(getSourceKey());
        if (0 < pos) {
            setPlaybackState(MediaResumingPosition.withPosition(getPlaybackState(), pos));
        }
        super.startPlayback(uri);
        // With show_buffering on, the player is reconfigured after starting, but only for content
        // that is not streamed.
        if (options.showBuffering && ! getPlaybackFacade().isStreaming()) {
            getVideoPlayer().configure(getPlaybackFacade().getState(), true);
        }
    }

    public abstract boolean isOrientationChanged();

    @Override
    public void onCompletion(MediaPlayer mp) {
        log.debug("onCompletion(): mErrorDetected=" + errorDetected);
        // Stamped before the saved position is reset to 0, so a savePosition call from onPause
        // within the next 5 seconds cannot overwrite that 0.
        completedAt = System.currentTimeMillis();
        getPositionStore().update(this.getSourceKey(), 0);
        // The follow-up activity starts only after an error-free play and while the device is
        // online.
        if (!errorDetected && options.postPlayIntent != null && NetworkUtil.isOnline(this)) {
            startActivity(options.postPlayIntent);
        }
        if (errorDetected || options.finishOnComplete) {
            finish();
        } else {
            getVideoController().show(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On a normal create the superclass builds the view; after an orientation change the base
        // create runs through getSuperCaller and the overlay action bar and player view are set up
        // here instead, with requestWindowFeature before setContentView as Android requires.
        if (!isOrientationChanged()) { // not orientation change
            super.onCreate(savedInstanceState);
        } else {
            getSuperCaller().create(savedInstanceState);
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
            setContentView(wrapWithBackground(prepareVideoPlayer().getView()));
        }
        // Options must be read here, before other callbacks use them; the intent's seek position
        // and play flag become the initial resume state.
        options = new PlayerIntent.PlayerOptions(getIntent());
        setPlaybackState(new MediaResumingPosition(options.seekPosition, options.play));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Remembered for onCompletion, which then finishes the activity instead of launching a
        // post-play activity.
        errorDetected = true;
        return super.onError(mp, what, extra);
    }

    @Override
    protected void onPause() {
        log.debug("onPause()");
        ((SystemUiHost)getVideoController()).setFullScreenMode(false);
        super.onPause();
        // The position is read after super.onPause and passed to savePosition, which may store 0
        // near the end or skip entirely right after completion.
        this.savePosition(getVideoPlayer().getMediaPlayerControl().getCurrentPosition());
        getVideoController().hide();
    }

    @Override
    protected void onResume() {
        // Full-screen mode follows the user's playback preference on every resume, undoing the
        // switch-off done in onPause.
        getSuperCaller().resume();
        ((SystemUiHost)getVideoController())
                .setFullScreenMode(new PlaybackPrefs(this).isFullscreenEnabled());
        log.debug("onResume(): calling getFacade().openAsync()");

        // Streaming rights follow the reacquire_rights extra, saving is always allowed, and
        // offline use comes from a string resource parsed by Boolean.valueOf, so any text other
        // than a case-insensitive true means false.
        getPlaybackFacade().open(
                getIntent().getData(),
                RightsSessions.SessionOptions.DEFAULTS
                        .withAllowStreaming(options.reacquireRights)
                        .withAllowSave(true)
                        .withAllowOffline(Boolean.valueOf(getString(ResIds.allow_offline))));
    }

    @Override
    protected void onStart() {
        super.onStart();
        log.debug("onStart()");
    }

    @Override
    protected void onStop() {
        log.debug("onStop()");
        // Drops the positions that the store no longer keeps (the oldest, and those of old entries).
        getPositionStore().compact();
        super.onStop();
    }
}
