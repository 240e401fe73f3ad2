/*
 * Records a playback position in milliseconds and a playing flag, taken from a player or a saved
 * Bundle, and later applies them back to a MediaPlayerControl. apply seeks first and then starts
 * or pauses, and it returns true only when both the position and the play state check out
 * afterwards. Instances are immutable. saveTo and fromBundle use the same two keys under a shared
 * prefix.
 */
package jp.co.ixnerex.drm.android.video;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.MediaController;

public class MediaResumingPosition
{
    public static MediaResumingPosition fromBundle(Bundle state)
    {
        // A Bundle without these keys gives position 0 and playing true, the defaults passed to or
        // built into getInt and getBoolean.
        return new MediaResumingPosition(
                state.getInt(EXTRA_KEY_PREFIX + "seek_position"),
                state.getBoolean(EXTRA_KEY_PREFIX + "is_playing", true));
    }

    public static MediaResumingPosition fromPlayer(
            MediaController.MediaPlayerControl player)
    {
        final int position = player.getCurrentPosition();
        return new MediaResumingPosition(position + 0, player.isPlaying());
    }

    public static MediaResumingPosition withPosition(
            MediaResumingPosition base, int newPosition)
    {
        // A null base counts as playing: withPosition(null, 5000) gives position 5000 with playing
        // true.
        return new MediaResumingPosition(newPosition, base == null || base.isPlaying());
    }

    public MediaResumingPosition()
    {
        // The default is position 0, playing.
        this(0, true);
    }

    public MediaResumingPosition(int position, boolean isPlaying)
    {
        seekBase = 0;
        seekPosition = position + seekBase;
        playing = isPlaying;
    }

    public boolean apply(
            Context context, MediaController.MediaPlayerControl player)
    {
        final int position = getSeekPosition();
        // Both steps always run. The &= keeps a failed seek as false even when syncing playback
        // succeeds. Playback resumes only if the state was playing and the keyguard is not
        // restricting input.
        boolean result = seekAndVerify(player, position);
        result &= syncPlayback(player, isUnlocked(context));
        return result;
    }

    public boolean applyWithController(
            Context context, MediaController.MediaPlayerControl player,
            MediaController controller)
    {
        boolean result = apply(context, player);
        // While playing, the controls use the default timeout; when paused, show(0) keeps them up
        // until they are hidden.
        if (controller != null)
            if (player.isPlaying())
                controller.show();
            else
                controller.show(0);
        return result;
    }

    public int getSeekPosition()
    {
        if (isPlaying())
        {
            final int fix = 0;
            // With fix at 0, a playing state returns seekPosition when it is positive and 0
            // otherwise, e.g. -200 gives 0, while a paused state returns the raw value.
            return seekPosition > fix ? seekPosition - fix : 0;
        } else
            return seekPosition;
    }

    public boolean isPlaying()
    {
        return playing;
    }

    public void saveTo(Bundle state)
    {
        state.putInt(EXTRA_KEY_PREFIX + "seek_position", seekPosition);
        state.putBoolean(EXTRA_KEY_PREFIX + "is_playing", playing);
    }

    private boolean isUnlocked(Context context)
    {
        // A paused state always gives false, so apply pauses. A playing state gives true only when
        // the keyguard is not restricting input.
        if (!isPlaying())
            return false;
        KeyguardManager lockman = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (lockman.inKeyguardRestrictedInputMode())
            return false;
        else
            return true;
    }

    private static boolean seekAndVerify(MediaController.MediaPlayerControl player, int position)
    {
        // A target at or past the duration fails without seeking: with a duration of 60000,
        // position 60000 returns false.
        if (player.getDuration() <= position)
            return false;

        if (player.getCurrentPosition() == position)
            return true;

        player.seekTo(position);
        // Success needs the position reported right after seekTo to equal the target exactly.
        return player.getCurrentPosition() == position;
    }

    private static boolean syncPlayback(
            MediaController.MediaPlayerControl player, boolean isPlaying)
    {
        boolean state = player.isPlaying();
        if (state == isPlaying)
            return true;

        if (isPlaying)
            player.start();
        else
            player.pause();

        boolean result = true;
        // The result reflects the play state the player reports right after start or pause.
        if (player.isPlaying() != isPlaying)
            result = false;

        return result;
    }

    private final int seekPosition;
    private final int seekBase;

    private final boolean playing;

    private final static String EXTRA_KEY_PREFIX = "jp.co.ixnerex.drm.android.video.MediaResumingPosition.";
}
