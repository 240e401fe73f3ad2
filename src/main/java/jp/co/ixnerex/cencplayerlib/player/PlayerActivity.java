package jp.co.ixnerex.cencplayerlib.player;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;

import app.launch.ErrorMapper;
import app.launch.MediaInfo;
import app.launch.PlaybackSource;
import app.launch.PlayerListener;
import app.player2.PlayerFragment;

/**
 * Hosts the player fragment, which reads "movie", "position" and "app_params" from this activity's
 * intent, and takes the fragment's callbacks.
 */
public class PlayerActivity extends AppCompatActivity implements PlayerListener {

    protected final String logTag = "PlayerActivity";

    protected PlayerFragment playerFragment;

    /**
     * Set once the settings screen has been opened from this player.
     */
    protected boolean settingsOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PlayerLayoutIds.playerActivityLayout);
        // Found in the layout set just above, so setContentView must come first. The cast throws
        // if the fragment there is another type.
        playerFragment = (PlayerFragment) getSupportFragmentManager().findFragmentById(PlayerViewIds.playerFragment);
        setupControls();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden again on each resume because the system bars return while the activity is away.
        // Sticky immersive lets a swipe show them briefly.
        hideSystemUi();
    }

    /**
     * The settings button opens the settings; the close button is left to subclasses.
     */
    protected void setupControls() {
        // The settings are opened by tapping this view.
        findViewById(PlayerViewIds.hiddenView).setOnClickListener(v -> openSettings());
        // A subclass that wants the close button shows it after calling super.setupControls().
        findViewById(PlayerViewIds.closeButton).setVisibility(View.GONE);
    }

    /**
     * This player has no settings screen of its own; subclasses start one.
     */
    public void openSettings() {
        // Only the flag is set here. An override should keep setting it.
        settingsOpened = true;
    }

    protected void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void onReady() {
    }

    /**
     * Errors are shown as the message ErrorMapper picks for them.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The code is used as a string resource id, so getString throws if it is not one.
        onMessage(getString(ErrorMapper.toErrorResult(error).code));
    }

    @Override
    public void onMetadata(PlaybackSource source) {
    }

    @Override
    public void onFinished() {
    }

    /**
     * Every item is played as it is.
     */
    @Override
    public boolean onItemSelected(MediaInfo current) {
        return true;
    }

    @Override
    public void onMessage(String message) {
        Log.d(logTag, message);
        // Also logged at debug level, so the message survives after the short toast.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStateChanged(int state) {
    }
}
