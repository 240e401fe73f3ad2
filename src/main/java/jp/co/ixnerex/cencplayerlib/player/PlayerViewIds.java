/*
 * Re-exports view and fragment ids from the toaster library's R for the player's layouts. The
 * fields are ids for lookups, not views. PlayerActivity finds playerFragment, hiddenView and
 * closeButton through them after setContentView, so those ids must exist in playerActivityLayout.
 */
package jp.co.ixnerex.cencplayerlib.player;

/** View and menu item resource ids, from the generated R. */
public final class PlayerViewIds {
    /**
     * PlayerActivity.setupControls sets this button to GONE; subclasses may show it again.
     */
    public static final int closeButton = jp.co.ixnerex.toaster.R.id.closeButton;
    public static final int controlsFrame = jp.co.ixnerex.toaster.R.id.controlsFrame;
    public static final int fastForwardButton = jp.co.ixnerex.toaster.R.id.fastForwardButton;
    /**
     * PlayerActivity gives this view the click listener that calls openSettings.
     */
    public static final int hiddenView = jp.co.ixnerex.toaster.R.id.hiddenView;
    public static final int loadingView = jp.co.ixnerex.toaster.R.id.loadingView;
    public static final int overlayView = jp.co.ixnerex.toaster.R.id.overlayView;
    public static final int playerFragment = jp.co.ixnerex.toaster.R.id.playerFragment;
    public static final int playerView = jp.co.ixnerex.toaster.R.id.playerView;
    public static final int rewindButton = jp.co.ixnerex.toaster.R.id.rewindButton;
    public static final int seekControls = jp.co.ixnerex.toaster.R.id.seekControls;
    public static final int skipButton = jp.co.ixnerex.toaster.R.id.skipButton;
    public static final int speedControls = jp.co.ixnerex.toaster.R.id.speedControls;
    public static final int speedDownButton = jp.co.ixnerex.toaster.R.id.speedDownButton;
    public static final int speedLabel = jp.co.ixnerex.toaster.R.id.speedLabel;
    public static final int speedUpButton = jp.co.ixnerex.toaster.R.id.speedUpButton;
}
