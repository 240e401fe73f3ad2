/*
 * Acts as a VideoView that is also its own VideoPlayer, and sends every seek through a
 * ProgressLimiter that may clamp the requested position. A clamped seek pauses playback and keeps
 * the controller on screen. configure gives the PlaybackSource to the limiter and chooses the
 * buffer source: VideoView's own buffering for network playback, none otherwise. setVideoPath and
 * setVideoURI start the limiter after the superclass call, and release stops it.
 */
package jp.co.ixnerex.drm.android.video;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;
import app.stream.PlaybackSource;
import jp.co.ixnerex.drm.android.video.detail.BufferPercentageSource;
import jp.co.ixnerex.drm.android.video.detail.ProgressLimiter;

/* VideoView extended with seek feature limitation.
 */
public class ProgressLimitingVideoView extends VideoView implements VideoPlayer
{
    @SuppressWarnings("unused")
    public ProgressLimitingVideoView(Context context)
    {
        super(context);
    }

    @Override
    public int getBufferPercentage()
    {
        // Before configure this delegates to VideoView's own value; after configure it is whatever
        // the limiter built.
        return bufferProvider.getBufferPercentage();
    }

    @Override
    public MediaController.MediaPlayerControl getMediaPlayerControl()
    {
        return this;
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public void configure(PlaybackSource source, boolean isNetworkPlayback)
    {
        // The source must be set before setVideoPath or setVideoURI, because those start the
        // limiter.
        getProgressLimiter().setCache(source);
        BufferPercentageSource bufferSource;
        if (isNetworkPlayback)
            bufferSource = new BufferPercentageDelegate();
        else
            bufferSource = null;
        // For local playback the limiter receives null in place of a buffer source.
        bufferProvider = getProgressLimiter().createBufferPercentage(bufferSource);
    }

    @Override
    public void release()
    {
        getProgressLimiter().stop();
    }

    @Override
    public void seekTo(int msec)
    {
        final ProgressLimiter limiter = getProgressLimiter();
        // If the limiter clamps the request, e.g. 90000 down to 30000, playback pauses, which also
        // shows the controller, and the seek goes to the clamped value.
        final int limited = limiter.limitPosition(msec);
        if (limited != msec)
            limiter.pausePlayback();
        super.seekTo(limited);
    }

    @Override
    public void setMediaController(MediaController controller)
    {
        // Kept here because VideoView offers no getter for its controller, and showController and
        // showControllerAt need it.
        mediaController = controller;
        super.setMediaController(controller);
    }

    @Override
    public void setVideoPath(String path)
    {
        super.setVideoPath(path);
        getProgressLimiter().start();
    }

    @Override
    public void setVideoURI(Uri uri)
    {
        super.setVideoURI(uri);
        getProgressLimiter().start();
    }

    protected ProgressLimiter getProgressLimiter()
    {
        if (progressLimiter == null)
        {
            // The anonymous subclass adds one step to pausing: it shows the controller with
            // timeout 0, so the controls stay until hidden.
            progressLimiter = new ProgressLimiter(this)
            {
                @Override
                public void pausePlayback()
                {
                    super.pausePlayback();
                    showControllerAt(0);
                }
            };
        }
        return progressLimiter;
    }

    protected void showController()
    {
        if (mediaController != null)
            mediaController.show();
    }

    protected void showControllerAt(int timeout)
    {
        if (mediaController != null)
            mediaController.show(timeout);
    }

    /**
     * Gives a usable percentage even when configure is never called.
     */
    private BufferPercentageSource bufferProvider = new BufferPercentageDelegate();

    protected class BufferPercentageDelegate implements BufferPercentageSource
    {
        @Override
        public int getBufferPercentage()
        {
            // The qualified super call skips this class's override, which reads bufferProvider, so
            // the call cannot loop back into the delegate.
            return ProgressLimitingVideoView.super.getBufferPercentage();
        }
    }

    private ProgressLimiter progressLimiter;

    private MediaController mediaController;
}
