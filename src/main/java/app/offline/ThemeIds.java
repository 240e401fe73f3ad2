package app.offline;

/**
 *  Defines theme resource ids
 */
public final class ThemeIds {

    /**
     * The colour of the offline screens' theme (Theme.Offline.ApplicationScope); the services pass it
     * to getColor as the notification colour.
     */
    public static final int themeId = R.color.offlineThemeColor;

}
