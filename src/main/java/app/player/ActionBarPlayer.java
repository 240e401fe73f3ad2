/*
 * Contract for a video player screen with an action bar: player setup, a prepared callback, menu
 * selection and an orientation flag, plus a nested interface of accessors and superclass calls
 * that ActionBarMediaControllerHelper drives.
 */
package app.player;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import jp.co.ixnerex.toaster.video.widget.MediaControllerHost;

public interface ActionBarPlayer extends MediaControllerHost {
    boolean isOrientationChanged();

    void initPlayer(Bundle bundle);

    /**
     * ActionBarPlayerHelper.onPlayerPrepared calls this before it decides whether to release the
     * player.
     */
    void onPrepared2(MediaPlayer mediaPlayer);

    boolean onMenuItemSelected(MenuItem item);

    // accessors of the media controller trait, named as the implementing classes expect them
    interface ActionBarMediaControllerHost {
        MenuKeyListener jp$co$ixnerex$toaster$video$ActionBarPlayerActivity$ActionBarMediaController$$onKeyListener();

        boolean jp$co$ixnerex$toaster$video$ActionBarPlayerActivity$ActionBarMediaController$$super$dispatchKeyEvent(KeyEvent event);

        void jp$co$ixnerex$toaster$video$ActionBarPlayerActivity$ActionBarMediaController$$super$hide();

        void jp$co$ixnerex$toaster$video$ActionBarPlayerActivity$ActionBarMediaController$$super$show(int timeout);

        /**
         * Setter for the key listener; ActionBarMediaControllerHelper.initKeyListener stores the
         * shared MenuKeyListener through it.
         */
        void jp$co$ixnerex$toaster$video$ActionBarPlayerActivity$ActionBarMediaController$_setter_$jp$co$ixnerex$toaster$video$ActionBarPlayerActivity$ActionBarMediaController$$onKeyListener_$eq(MenuKeyListener listener);
    }
}
