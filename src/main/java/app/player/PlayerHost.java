/*
 * Exposes the video player view; PlayerSetup casts hosts to Activity.
 */
package app.player;

import jp.co.ixnerex.drm.android.video.VideoPlayer;

public interface PlayerHost {
    public VideoPlayer getPlayerView();
}
