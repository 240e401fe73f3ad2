package jp.co.ixnerex.cencplayerlib.player.core;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.exoplayer2.util.Util;

import jp.co.ixnerex.toolbox.lifecycle.ResourceLifecycleBridge.LifecycleMode;

/**
 * Starts playback when the owner becomes visible and pauses it when it is hidden: start/stop above
 * API 23, resume/pause on API 23 and below.
 */
public class PlayerLifecycleObserver implements DefaultLifecycleObserver {

    /** What the observer drives. */
    public interface PlaybackControl {

        /** Builds the player and starts playback. */
        void start();

        /** Saves the state and releases the player. */
        void pause();

        /** True when the current item may be played now. */
        boolean isReady();
    }

    public final PlaybackControl control;

    public PlayerLifecycleObserver(PlaybackControl control) {
        this.control = control;
    }

    /**
     * The pair of callbacks that starts and pauses playback on this device.
     */
    public static LifecycleMode getLifecycleMode() {
        // Above API 23 an activity can stay visible while paused, so start/stop is used there; API
        // 23 and below use resume/pause.
        return Util.SDK_INT > 23 ? LifecycleMode.StartAndStop : LifecycleMode.ResumeAndPause;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // Only one of onStart and onResume acts on a given device, so start runs once each time
        // the owner comes back into view.
        if (getLifecycleMode() == LifecycleMode.StartAndStop && control.isReady()) {
            control.start();
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (getLifecycleMode() == LifecycleMode.ResumeAndPause && control.isReady()) {
            control.start();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        // Pausing is not gated on isReady, so the state is saved and the player released even if
        // the item stopped being playable while shown.
        if (getLifecycleMode() == LifecycleMode.ResumeAndPause) {
            control.pause();
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (getLifecycleMode() == LifecycleMode.StartAndStop) {
            control.pause();
        }
    }
}
