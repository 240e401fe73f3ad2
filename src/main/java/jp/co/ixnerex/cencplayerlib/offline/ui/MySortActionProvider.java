package jp.co.ixnerex.cencplayerlib.offline.ui;

import android.content.Context;
import android.view.SubMenu;
import android.view.View;

import androidx.core.view.ActionProvider;

import app.offline.Ids;
import app.offline.StringIds;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentUtils;

/**
 * The library's sort button: a sub menu of the three sort orders with the saved one checked. The
 * chosen item goes to the fragment's onOptionsItemSelected, which saves it.
 */
public class MySortActionProvider extends ActionProvider {
    private final Context context;

    public MySortActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateActionView() {
        // With no action view, the item opens the sub menu instead.
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    /**
     * Items are added in SortOrder's order, so the saved index is the checked position.
     */
    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        // This runs each time the sub menu opens, so without the clear the items would repeat.
        subMenu.clear();
        subMenu.add(0, Ids.sortByDate, 0, StringIds.sortByDateLabel);
        subMenu.add(0, Ids.sortByTitle, 1, StringIds.sortByTitleLabel);
        subMenu.add(0, Ids.sortBySize, 2, StringIds.sortBySizeLabel);
        // An exclusive group: checking one item unchecks the others.
        subMenu.setGroupCheckable(0, true, true);
        // The index must be 0 to 2, matching the items above, or getItem throws.
        subMenu.getItem(OfflineContentUtils.getSortOrderIndex(context)).setChecked(true);
    }
}
