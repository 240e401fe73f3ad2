package jp.co.ixnerex.cencplayerlib.player;

/** Array resource ids, from the generated R. */
public final class PlayerExtraIds {
    /**
     * The ids of array resources. Read the arrays through Resources.
     */
    public static final int firstExtraId = jp.co.ixnerex.toaster.R.array.firstExtraId;
    public static final int secondExtraId = jp.co.ixnerex.toaster.R.array.secondExtraId;
}
