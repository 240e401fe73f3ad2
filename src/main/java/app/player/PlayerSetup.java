/*
 * Wires a host's video player into screen security: window flags first, then the player's
 * surfaces.
 */
package app.player;

import android.app.Activity;
import android.content.Context;

import jp.co.ixnerex.drm.android.video.VideoPlayer;

public abstract class PlayerSetup {

    public static void prepare(PlayerHost host) {
    }

    /**
     * The host must be both a Context and an Activity, or the casts throw ClassCastException.
     */
    public static VideoPlayer attachPlayer(PlayerHost host) {
        VideoPlayer player = host.getPlayerView();
        ScreenSecurity security = new ScreenSecurity((Context)host);
        security.applyWindowSecurity(((Activity)host).getWindow());
        security.secureSurfaces(player.getView());
        return player;
    }
}
