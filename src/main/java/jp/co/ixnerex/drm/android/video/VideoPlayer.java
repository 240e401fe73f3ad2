/*
 * Describes the video widget the activity drives: configuring the source and listeners, giving
 * access to its view and MediaPlayerControl, and releasing it. VideoViewAdapter gives a plain
 * VideoView this shape.
 */
package jp.co.ixnerex.drm.android.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import app.stream.PlaybackSource;

public interface VideoPlayer
{
    void configure(PlaybackSource source, boolean networkPlayback);

    MediaController.MediaPlayerControl getMediaPlayerControl();

    View getView();

    void release();

    void setMediaController(MediaController controller);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    void setOnErrorListener(MediaPlayer.OnErrorListener listener);

    void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

    void setVideoURI(Uri uri);
}
