/*
 * Declares the contract for a video player activity with an action bar, plus a media controller
 * that shows and hides the action bar along with itself. Key events reach a shared key handler
 * first. The controller casts its activity to an Android Activity, so implementations must be
 * activities.
 */
package jp.co.ixnerex.toaster.video;

import jp.co.ixnerex.drm.android.video.detail.PlayerMediaController;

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

    class MyPlayerMediaController extends PlayerMediaController
    {
        public final ActionBarPlayerActivity activity;
        private final KeyHandler keyHandler;

        /**
         * Returns true and skips the default dispatch when the key handler consumes the key.
         */
        @Override
        public boolean dispatchKeyEvent(android.view.KeyEvent event)
        {
            return (this.keyHandler.onKey(this, event.getKeyCode(), event) ?
                    true :
                    super.dispatchKeyEvent(event));
        }

        @Override
        public void hide()
        {
            super.hide();
            android.app.ActionBar actionBar = ((android.app.Activity) this.activity).getActionBar();
            actionBar.hide();
        }

        @Override
        public void show(int timeout)
        {
            // The timeout applies only to the base controller; the action bar stays until hide
            // runs.
            super.show(timeout);
            android.app.ActionBar actionBar = ((android.app.Activity) this.activity).getActionBar();
            actionBar.show();
        }

        public MyPlayerMediaController(ActionBarPlayerActivity activity)
        {
            // The activity serves as the superclass Context before the null check runs.
            super((android.content.Context) activity);
            if (activity == null) {
                throw new java.lang.NullPointerException();
            }
            this.activity = activity;
            this.keyHandler = KeyHandler.MODULE$;
        }
    }
}
