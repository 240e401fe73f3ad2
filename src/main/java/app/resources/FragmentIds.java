package app.resources;

/** The options menus of the Download and Library tabs, from the generated R. */
public final class FragmentIds {
    /**
     * The names don't follow the menus: module is download_tab, storageChooser is library_tab.
     */
    public static final int module = R.menu.download_tab;
    public static final int storageChooser = R.menu.library_tab;
}
