/*
 * Extends the player so that protected items go through a rights session before playback.
 * Selecting such an item opens its URI in a lazily created session. The session's listener
 * launches DrmRightsCheckActivity, whose result is handed back to the session, and any URI the
 * session reports is passed to the player fragment. The session is stopped in onStop and
 * onDestroy. Its state and the last opened URI are saved and restored with the instance state, and
 * playback position is recorded for offline content when the player is ready.
 */
package jp.co.ixnerex.cenclib;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentUtils;
import jp.co.ixnerex.cencplayerlib.player.PlayerActivity;
import jp.co.ixnerex.cencplayerlib.player.core.PlayerLifecycleObserver;
import jp.co.ixnerex.toaster.video.SettingsActivity;
import app.launch.MediaInfo;
import app.launch.PlaybackSource2;
import app.launch.PlayerBuilder;
import app.launch2.PlaybackPrefs;
import app.resources.ResIds;
import app.resources.ResourceIds;
import drm.rights.ContentRightsIntent;
import drm.rights.RightsSessions;

public class ExtendPlayerActivity extends PlayerActivity {

    protected final String logTag2 = "ExtendPlayerActivity";

    private RightsSessions.Session controller;
    /**
     * Tags the rights-check launch so that onActivityResult handles only that result.
     */
    private final int requestCode = 32101;

    private final int permissionRequestCode = 1001;

    @Override
    public void onMessage(String message) {
        super.onMessage(message);
    }

    /**
     * Last URI opened through the session; empty means none. onNewIntent clears it, and it is kept
     * across recreation under savedUriKey.
     */
    private String currentUri = "";
    private String savedUriKey = "saved_uri";

    @Override
    public boolean onItemSelected(MediaInfo mediaInfo) {
        PlaybackSource2 playbackSource = new PlaybackSource2(mediaInfo, PlayerBuilder.SourceKind.MOBILE);
        Log.d(logTag2, String.valueOf(playbackSource.contentUri));
        Uri selectedUri = Uri.parse(TextUtils.isEmpty(currentUri) ? playbackSource.contentUri : currentUri);
        // Items with streamType 4 or a .wsdcf URI go through the rights session and return false;
        // all others return true untouched. A non-empty currentUri wins over the item's own URI,
        // so after recreation the same content is reopened until a new intent clears it.
        if (playbackSource.streamType == 4 || playbackSource.contentUri.endsWith(".wsdcf")) {
            Log.d(logTag2, String.valueOf(selectedUri));
            startPlayback(selectedUri);
            currentUri = selectedUri.toString();
            return false;
        } else {
            return true;
        }
    }

    protected class RightsListener implements RightsSessions.SessionListener {

        @Override
        public void onSessionReady(ContentRightsIntent contentRightsIntent) {
            Intent checkIntent = new Intent(getApplicationContext(), DrmRightsCheckActivity.class);
            // The Intent returned by writeTo, not checkIntent itself, is what gets started.
            startActivityForResult(contentRightsIntent.writeTo(checkIntent), requestCode);
        }

        @Override
        public void onError2(Exception e) {
        }

        @Override
        public void onUriReady(Uri uri) {
            // A null URI is ignored and leaves the player's current movie unchanged.
            if (uri != null) {
                Log.d(logTag2, "onRightsChecked");
                playerFragment.setMovieUri(uri);
                Log.d(logTag2, uri.toString());
            }
        }
    }

    private void startPlayback(Uri uri) {
        final RightsSessions.SessionOptions options = RightsSessions.SessionOptions.DEFAULTS
                .withAllowSave(true);
        getController().open(uri, options);
    }

    private RightsSessions.Session getController() {
        // The session is created on first use. rightsListener is a field initializer, so it
        // already holds its listener before any lifecycle method can reach this point.
        if (controller == null) {
            controller = RightsSessions.createSession(getApplicationContext(), rightsListener);
        }
        return controller;
    }

    private final RightsListener rightsListener = new RightsListener();

    private void onCloseClicked(View view) {
        onBackPressed();
    }


    @Override
    public void openSettings() {
        // Records in the inherited flag that settings were opened.
        settingsOpened = true;
        startActivityForResult(new Intent(this, SettingsActivity.class), permissionRequestCode);
    }

    @Override
    public void onReady() {
        MediaInfo mediaInfo = playerFragment.getMovie();
        // Position and duration are stored only for a movie that has a session token, keyed by its
        // keyIndexValue.
        if (!(mediaInfo == null || mediaInfo.sessionToken == null)) {
            OfflineContentUtils.updatePlaybackInfo(getApplicationContext(), mediaInfo.keyIndexValue, playerFragment.getPlayerPosition(), playerFragment.getPlayerDuration());
        }
    }

    @Override
    protected void setupControls() {
        findViewById(ResourceIds.hiddenView).setVisibility(View.GONE);
        findViewById(ResourceIds.closeButton).setOnClickListener(this::onCloseClicked);
    }

    @Override
    protected void hideSystemUi() {
        PlaybackPrefs playbackPrefs = new PlaybackPrefs(this);
        if (playbackPrefs.isFullscreenEnabled()) {
            super.hideSystemUi();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(logTag2, "onResult");
        // Only rights-check results are handled. If the session rejects the result the activity
        // finishes. Otherwise, in StartAndStop mode playback is reopened from the session's URI,
        // because onStop stops the session; other modes leave it as it is.
        if (requestCode == this.requestCode) {
            Log.d(logTag2, "onResult");
            if (!getController().handleActivityResult(resultCode, data)) {
                finish();
            } else {
                switch (PlayerLifecycleObserver.getLifecycleMode()) {
                    case StartAndStop:
                        startPlayback(getController().getUri());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // getString gives null when the key is missing, and the isEmpty check in
            // onItemSelected treats that the same as empty.
            currentUri = savedInstanceState.getString(savedUriKey);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getController may create a session here only to stop it.
        getController().stop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(logTag2, "onNewIntent");
        setIntent(intent);
        // Clearing the URI makes the next selection use the new item's own URI.
        currentUri = "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This ignores the request code. An empty result array, as from a cancelled request,
        // counts as a denial and closes the activity.
        boolean grantPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (grantPermission) {
            playerFragment.isReady();
        } else {
            Toast.makeText(this, ResIds.permissionDenied, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getController().restoreState(savedInstanceState);
        // Restores the same key that onSaveInstanceState writes, alongside the session's own
        // state.
        currentUri = savedInstanceState.getString(savedUriKey);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getController().saveState(outState);
        outState.putString(savedUriKey, currentUri);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(logTag2, "onStop");
        // The session is stopped each time the activity stops, not only on destroy.
        getController().stop();
    }
}
