/*
 * Gathers integer resource ids from the toaster library's R under the player package. Each field
 * holds an id, not a value, so Resources.getInteger is needed to read it.
 */
package jp.co.ixnerex.cencplayerlib.player;

/** Integer resource ids, from the generated R. */
public final class IntegerRes {
    public static final int defaultMaxDurationForQualityDecreaseMs = jp.co.ixnerex.toaster.R.integer.defaultMaxDurationForQualityDecreaseMs;
    public static final int defaultMaxInitialBitrate = jp.co.ixnerex.toaster.R.integer.defaultMaxInitialBitrate;
    public static final int defaultMinDurationForQualityIncreaseMs = jp.co.ixnerex.toaster.R.integer.defaultMinDurationForQualityIncreaseMs;
}
