package jp.co.ixnerex.cencplayerlib.player;

/** Integer resource ids, from the generated R. */
public final class PlayerIntegers {
    /**
     * The ids of integer resources. Read the values with Resources.getInteger.
     */
    public static final int fastForwardIconRes = jp.co.ixnerex.toaster.R.integer.fastForwardIconRes;
    public static final int rewindIconRes = jp.co.ixnerex.toaster.R.integer.rewindIconRes;
}
