package jp.co.ixnerex.drm.android.video.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import android.widget.SeekBar;
import java.lang.reflect.Field;
import jp.co.ixnerex.drm.android.video.FullScreenMediaController;

/* A MediaController whose fast-forward and rewind taps are debounced, and which pauses playback
 * while the seek bar is dragged.
 */
public class DebouncedMediaController extends FullScreenMediaController
{
    public DebouncedMediaController(Context context)
    {
        super(context);
        // Runs after super in every constructor, because the base class listener fields are only
        // filled once super has returned.
        hookListeners();
    }

    public DebouncedMediaController(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        hookListeners();
    }

    public DebouncedMediaController(Context context, boolean useFastForward)
    {
        super(context, useFastForward);
        hookListeners();
    }

    /**
     * Puts wrappers in place of the base class listeners; the wrappers still call the originals.
     * The base class sets its listeners on the views when it builds them, so this must run before
     * the anchor is set.
     */
    private void hookListeners()
    {
        final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener()
        {
            // True only when this drag paused a playing player, so a drag over paused media leaves
            // it paused.
            boolean seeking;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (userSeekListener != null)
                    userSeekListener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                if (userSeekListener != null)
                    userSeekListener.onStartTrackingTouch(seekBar);
                // Needs setMediaPlayer to have run first; until then mediaPlayer is null.
                if ((seeking = mediaPlayer.isPlaying()))
                    mediaPlayer.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                if (seeking)
                {
                    seeking = false;
                    // Playback resumes before the wrapped listener runs, so whatever that listener
                    // refreshes sees the player playing again.
                    mediaPlayer.start();
                }
                if (userSeekListener != null)
                    userSeekListener.onStopTrackingTouch(seekBar);
            }
        };
        try
        {
            // The original is read before it is replaced, so the wrapper can keep forwarding to
            // it.
            userSeekListener = (SeekBar.OnSeekBarChangeListener) field("mSeekListener").get(this);
            // If a later lookup fails, the fields already replaced stay replaced; for example, the
            // seek wrapper can be in place while fast-forward is not.
            field("mSeekListener").set(this, seekListener);
            field("mFfwdListener").set(this, debounce((OnClickListener) field("mFfwdListener").get(this)));
            field("mRewListener").set(this, debounce((OnClickListener) field("mRewListener").get(this)));
        }
        catch (NoSuchFieldException | SecurityException | IllegalAccessException | IllegalArgumentException e)
        {
            // Without access the base class listeners stay in place.
        }
    }

    /**
     * Taps less than DEBOUNCE_INTERVAL_MS after the last accepted one, on either button, are
     * dropped.
     */
    private OnClickListener debounce(final OnClickListener listener)
    {
        return new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final long now = System.currentTimeMillis();
                // If a tap was accepted at t, a tap at t+300 is dropped and leaves lastClickTime
                // alone, so a tap at t+400 is accepted. With a null listener every tap is dropped.
                if (listener != null && now - lastClickTime >= DEBOUNCE_INTERVAL_MS)
                {
                    lastClickTime = now;
                    listener.onClick(v);
                }
            }
        };
    }

    private static Field field(String name) throws NoSuchFieldException
    {
        // The lookup is on MediaController itself, because getDeclaredField does not see fields
        // declared in superclasses of the runtime class.
        final Field field = MediaController.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player)
    {
        super.setMediaPlayer(player);
        // The seek wrapper reads this copy; it is null until this runs.
        mediaPlayer = player;
    }

    private static final long DEBOUNCE_INTERVAL_MS = 400;
    private MediaController.MediaPlayerControl mediaPlayer;
    private SeekBar.OnSeekBarChangeListener userSeekListener;
    /**
     * Starts at construction, so taps in the first DEBOUNCE_INTERVAL_MS are dropped too.
     */
    private long lastClickTime = System.currentTimeMillis();
}
