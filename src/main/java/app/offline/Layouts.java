/*
 * Copies layout resource ids from this package's R under the names of this class.
 */
package app.offline;

/** Layout resource ids, from the generated R. */
public final class Layouts {
    /**
     * activity_detail keeps its resource name as it is. The other fields are camelCase forms, so
     * downloadItemLayout reads download_item_layout.
     */
    public static final int activity_detail = R.layout.activity_detail;
    public static final int downloadItemLayout = R.layout.download_item_layout;
    public static final int fragmentLayout = R.layout.fragment_layout;
    public static final int libraryFragment = R.layout.library_fragment;
    public static final int libraryListItem = R.layout.library_list_item;
    public static final int listItemLayout = R.layout.list_item_layout;
    public static final int messageDialog = R.layout.message_dialog;
}
