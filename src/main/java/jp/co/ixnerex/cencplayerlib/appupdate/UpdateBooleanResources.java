package jp.co.ixnerex.cencplayerlib.appupdate;

/**
 * Holds the boolean resource IDs that switch update checking and Remote Config.
 */
public final class UpdateBooleanResources {
    public static final int updateCheckEnabled = R.bool.update_check_enabled;

    public static final int useRemoteConfig = R.bool.use_remote_config;
}
