package jp.co.ixnerex.toaster.video;

/**
 * Implemented by an Activity; the nested controller casts its host to android.app.Activity to
 * reach the action bar.
 */
public interface ActionBarPlayerActivity
{
    MediaController getController();

    MediaController getVideoController();

    MediaController getActionBarController();

    void setMediaPlayer(android.media.MediaPlayer mediaPlayer);

    void setMediaController(android.widget.MediaController controller);

    boolean isActionBarVisible();

    boolean handleMenuItem(android.view.MenuItem item);

    void restoreState(android.os.Bundle savedInstanceState);
}
