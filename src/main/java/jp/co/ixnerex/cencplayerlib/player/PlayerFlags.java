/*
 * Gathers boolean resource ids from the toaster library's R under the player package. Each field
 * is an id, and the flag itself comes from Resources.getBoolean on that id.
 */
package jp.co.ixnerex.cencplayerlib.player;

/** Boolean resource ids, from the generated R. */
public final class PlayerFlags {
    public static final int defaultAutoPlay = jp.co.ixnerex.toaster.R.bool.defaultAutoPlay;
    public static final int notifyOnEnd = jp.co.ixnerex.toaster.R.bool.notifyOnEnd;
    public static final int showSpeedControls = jp.co.ixnerex.toaster.R.bool.showSpeedControls;
    public static final int useDefaultUserAgent = jp.co.ixnerex.toaster.R.bool.useDefaultUserAgent;
    public static final int useExtensionRenderers = jp.co.ixnerex.toaster.R.bool.useExtensionRenderers;
}
