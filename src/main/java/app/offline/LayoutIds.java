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

}
