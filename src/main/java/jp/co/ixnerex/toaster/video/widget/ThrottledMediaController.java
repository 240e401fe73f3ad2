/*
 * Media controller that, right after construction, uses reflection to replace three private
 * listeners of MediaFakeController with wrappers. The seek bar wrapper pauses the player while the
 * user drags and restarts it afterwards. The fast-forward and rewind wrappers drop clicks that
 * come within 400 ms of the last accepted one. Each wrapper forwards to the listener it replaced,
 * and pausing uses the player that setMediaPlayer stored last.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import android.widget.MediaFakeController;
import android.widget.SeekBar;

import java.lang.reflect.Field;

public class ThrottledMediaController extends FullScreenMediaController {
    /**
     * Set only by setMediaPlayer; the seek wrapper calls it when a drag starts, so a player must
     * be set before the user drags the seek bar.
     */
    private MediaController.MediaPlayerControl mediaPlayer;

    /**
     * Minimum gap in milliseconds between accepted fast-forward or rewind clicks.
     */
    private final long throttleIntervalMs = 400;
    private SeekBar.OnSeekBarChangeListener userSeekListener;
    private OnClickListener userFfwdListener;
    private OnClickListener userRewListener;
    /**
     * Shared by both click wrappers, so a rewind 300 ms after an accepted fast-forward is dropped
     * as well.
     */
    private long lastClickTime;

    public ThrottledMediaController(Context context) {
        super(context);
        // Set before the hooks are installed, so clicks within 400 ms of construction are dropped
        // too.
        lastClickTime = System.currentTimeMillis();
        hookListeners();
    }

    public ThrottledMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        lastClickTime = System.currentTimeMillis();
        hookListeners();
    }

    public ThrottledMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
        lastClickTime = System.currentTimeMillis();
        hookListeners();
    }

    private void hookListeners() {
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            // True only when the player was playing as the drag began, so a paused video stays
            // paused after seeking.
            boolean seeking;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
                if (userSeekListener != null)
                    userSeekListener.onProgressChanged(seekBar, progress, fromuser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (userSeekListener != null)
                    userSeekListener.onStartTrackingTouch(seekBar);
                // On start the original listener is told first and then the player is paused; on
                // stop, playback restarts before the original listener is told.
                if ((seeking = mediaPlayer.isPlaying()))
                    mediaPlayer.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seeking) {
                    seeking = false;
                    mediaPlayer.start();
                }
                if (userSeekListener != null)
                    userSeekListener.onStopTrackingTouch(seekBar);
            }
        };

        OnClickListener ffwdHook = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userFfwdListener != null) {
                    long now = System.currentTimeMillis();
                    long interval = now - lastClickTime;
                    // E.g. with lastClickTime 1000, a click at 1300 has an interval of 300, below
                    // 400, and is ignored without updating the time; a click at 1400 passes and
                    // sets lastClickTime to 1400.
                    if (interval >= throttleIntervalMs) {
                        lastClickTime = now;
                        (userFfwdListener).onClick(v);
                    }
                }
            }
        };

        OnClickListener rewHook = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no original listener every click is ignored and the shared time is left as
                // it is.
                if (userRewListener != null) {
                    long now = System.currentTimeMillis();
                    long interval = now - lastClickTime;
                    if (interval >= throttleIntervalMs) {
                        lastClickTime = now;
                        userRewListener.onClick(v);
                    }
                }
            }
        };

        // Each field is read before it is replaced so that its wrapper can forward to it. The
        // swaps run in order, so if a later field cannot be found, the earlier swaps stay in
        // place.
        try {
            // SeekBar のドラッグイベントを横取り
            Field seekField = MediaFakeController.class
                    .getDeclaredField("mSeekListener");
            seekField.setAccessible(true);
            userSeekListener = (SeekBar.OnSeekBarChangeListener) seekField
                    .get(this);
            seekField.set(this, seekListener);

            // ffwd イベントを横取り
            Field ffwdField = MediaFakeController.class
                    .getDeclaredField("mFfwdListener");
            ffwdField.setAccessible(true);
            userFfwdListener = (OnClickListener) ffwdField
                    .get(this);
            ffwdField.set(this, ffwdHook);

            // rew イベントを横取り
            Field rewField = MediaFakeController.class
                    .getDeclaredField("mRewListener");
            rewField.setAccessible(true);
            userRewListener = (OnClickListener) rewField
                    .get(this);
            rewField.set(this, rewHook);

        } catch (NoSuchFieldException | SecurityException | IllegalAccessException | IllegalArgumentException | NullPointerException e) {
            // 横取りできない場合は元のリスナーのまま動作する
        }
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        // The superclass receives the player first; the copy kept here is the one the seek wrapper
        // pauses and restarts.
        super.setMediaPlayer(player);
        this.mediaPlayer = player;
    }
}
