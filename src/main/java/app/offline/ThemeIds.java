package app.offline;

/**
 *  Defines theme resource ids
 */
public final class ThemeIds {

    /**
     * Application-scope theme for the offline screens.
     */
    public static final int themeId = R.style.Theme_Offline_ApplicationScope;

}
