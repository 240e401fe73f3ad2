package jp.co.ixnerex.cencplayerlib.player;

/** Layout resource ids, from the generated R. */
public final class PlayerLayoutIds {
    /**
     * The activity's content view. It must hold the player fragment that PlayerActivity looks up.
     */
    public static final int playerActivityLayout = jp.co.ixnerex.toaster.R.layout.player_activity;
    public static final int playerOverlayLayout = jp.co.ixnerex.toaster.R.layout.player_overlay_layout;
}
