package jp.co.ixnerex.cencplayerlib.appupdate;

public final class UpdateXmlResources {
    // value is used only enabled remote config
    public static final int remoteConfigDefaults = R.xml.update_remote_config_defaults;
}
