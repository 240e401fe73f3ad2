package app.resources;

/** Drawable resource ids, from the generated R. */
public final class IconIds {
    /**
     * Icons of the download settings entry and of the app.
     */
    public static final int downloadSettingIcon = R.drawable.download_setting_icon;
    public static final int icon = R.drawable.icon;
}
