package app.offline;

/**
 *  Defines layout resource ids
 */
public final class LayoutIds {

    /**
     * Layouts for the offline main screen, item chooser and tracks dialog.
     */
    public static final int offlineMainLayout = R.layout.activity_offline_main;
    public static final int itemChooserLayout = R.layout.activity_offline_third_item_chooser;
    public static final int tracksDialogLayout = R.layout.activity_offline_tracks_dialog;

    // Members read by callers, from the generated R.
    public static final int libraryActionMenu = R.menu.library_action;
    public static final int menu_detail = R.menu.menu_detail;
    public static final int selectionMenu = R.menu.selection;
}
