/*
 * Copies layout resource ids from this package's R.
 */
package app.resources;

/** Layout resource ids, from the generated R. */
public final class LayoutIds {
    /**
     * DIALOG_CONTAINER reads dialog_container. The other fields are camelCase forms of their
     * snake_case resource names.
     */
    public static final int DIALOG_CONTAINER = R.layout.dialog_container;
    public static final int authDialog = R.layout.auth_dialog;
    public static final int itemLayout = R.layout.item_layout;
    public static final int newsHostLayout = R.layout.news_host_layout;
    public static final int placeholderView = R.layout.placeholder_view;
    public static final int renameDialog = R.layout.rename_dialog;
}
