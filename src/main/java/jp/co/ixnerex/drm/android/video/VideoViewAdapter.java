/*
 * Fits a plain VideoView to VideoPlayer by forwarding the listener, controller and URI calls to
 * it, while configure and release do nothing. wrap returns the view itself when it already
 * implements VideoPlayer, so only views without their own implementation get an adapter.
 */
package jp.co.ixnerex.drm.android.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;
import app.stream.PlaybackSource;

class VideoViewAdapter implements VideoPlayer
{
    VideoViewAdapter(VideoView videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public void configure(PlaybackSource source, boolean networkPlayback)
    {
        // NOP
    }

    @Override
    public MediaController.MediaPlayerControl getMediaPlayerControl()
    {
        return videoView;
    }

    @Override
    public View getView()
    {
        return videoView;
    }

    @Override
    public void release()
    {
        // NOP
    }

    @Override
    public void setMediaController(MediaController controller)
    {
        videoView.setMediaController(controller);
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
    {
        videoView.setOnCompletionListener(listener);
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener)
    {
        videoView.setOnErrorListener(listener);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener)
    {
        videoView.setOnPreparedListener(listener);
    }

    @Override
    public void setVideoURI(Uri uri)
    {
        videoView.setVideoURI(uri);
    }

    static VideoPlayer wrap(VideoView video)
    {
        // An adapter holds nothing but the view, so separate wrappers made by repeated calls act
        // the same.
        if (video instanceof VideoPlayer)
            return (VideoPlayer) video;
        else
            return new VideoViewAdapter(video);
    }

    final VideoView videoView;
}
