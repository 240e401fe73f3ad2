package jp.co.ixnerex.cencplayerlib.player;

/** Integer resource ids, from the generated R. */
public final class IntegerResources {
    /**
     * The ids of the seek increments. The values are held in resources.
     */
    public static final int seekBackIncrement = jp.co.ixnerex.toaster.R.integer.seekBackIncrement;
    public static final int seekForwardIncrement = jp.co.ixnerex.toaster.R.integer.seekForwardIncrement;
}
