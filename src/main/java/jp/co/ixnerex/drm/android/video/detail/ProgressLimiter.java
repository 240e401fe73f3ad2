package jp.co.ixnerex.drm.android.video.detail;

import android.os.Handler;
import android.os.Looper;
import android.widget.MediaController;
import app.stream.PlaybackSource;

/* Keeps playback and seeks within the part of a source that is already downloaded.
 */
public class ProgressLimiter
{
    public ProgressLimiter(MediaController.MediaPlayerControl player)
    {
        this.player = player;
    }

    /**
     * A null source, such as a plain file or a stream, sets no limit.
     */
    public void setCache(PlaybackSource source)
    {
        progress = (source != null ? new PlaybackSource.Progress(source) : null);
    }

    /**
     * With a download under way the downloaded share is reported; otherwise the given source, or
     * 100 when there is none.
     */
    public BufferPercentageSource createBufferPercentage(final BufferPercentageSource base)
    {
        return new BufferPercentageSource()
        {
            @Override
            public int getBufferPercentage()
            {
                // getProgress is a fraction from 0 to 1 and the result is truncated: 0.456 reports
                // 45.
                if (progress != null)
                    return (int) (progress.getProgress() * 100.0);
                return (base != null ? base.getBufferPercentage() : 100);
            }
        };
    }

    /**
     * Positions past the safely downloaded share of the duration are moved back to its end.
     */
    public int limitPosition(int msec)
    {
        final int duration = player.getDuration();
        // An unknown duration (zero or less) or a finished download leaves the position as asked.
        if (progress == null || duration <= 0 || progress.isComplete())
            return msec;
        // Example: with a duration of 200000 ms and a safe progress of 0.25 the limit is 50000, so
        // a seek to 80000 becomes 50000.
        return Math.min(msec, (int) (duration * progress.getSafeProgress()));
    }

    public void pausePlayback()
    {
        player.pause();
    }

    /**
     * Checks once a second that playback has not run past the limit.
     */
    public void start()
    {
        // Removing the pending check first means repeated start calls still leave only one check
        // queued.
        stop();
        handler.postDelayed(check, CHECK_INTERVAL_MS);
    }

    public void stop()
    {
        handler.removeCallbacks(check);
    }

    private final Runnable check = new Runnable()
    {
        @Override
        public void run()
        {
            final int position = player.getCurrentPosition();
            // Only a playing player is paused; a paused player whose position is past the limit is
            // left alone.
            if (player.isPlaying() && limitPosition(position) < position)
                pausePlayback();
            // The check reposts even after pausing, so checking goes on until stop is called.
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    private static final int CHECK_INTERVAL_MS = 1000;
    private final MediaController.MediaPlayerControl player;
    /**
     * Bound to the main looper, so checks and player calls run on the UI thread whatever thread
     * calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlaybackSource.Progress progress;
}
