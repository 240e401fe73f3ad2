/*
 * Lists downloaded items from the library table, filtered by storage location and an optional
 * title search, sorted by the stored sort order, and refreshed every 10 seconds while resumed.
 * reloadLibrary is the single path that rebuilds the rows: searches, sort choices, broadcasts,
 * dialog confirmations and the timer all end in it. Row clicks and handleItemClick check download
 * state, errors, license and manifest type before content is opened or registered. A modal action
 * mode tracks checked rows by position, and reloadLibrary carries those checks over by item id.
 */
package app.dialog2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;

import app.offline.Ids;
import app.offline.LayoutIds;
import app.offline.Layouts;
import app.offline.StringIds;
import app.parcel.DebugLog;
import app.parcel.LicenseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.ixnerex.cencplayerlib.offline.core.MessageReceiver;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentUtils;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentUtils.SortOrder;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineImporter;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineMetadata;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;
import jp.co.ixnerex.cencplayerlib.offline.ui.MySortActionProvider;

public class LibraryFragment extends BaseLibraryFragment {
    /**
     * Set from the storage_location argument in onCreate; All also makes rows show their label
     * column.
     */
    protected StorageLocation storageFilter = StorageLocation.All;
    /**
     * Static, so the query is shared by every instance; onCreate and an emptied search view reset
     * it to null.
     */
    static String searchQuery;

    /**
     * Created with the looper of the constructing thread; runs the refresh loop.
     */
    private Handler handler = new Handler();
    /**
     * Cached, so every post schedules the same Runnable instance.
     */
    private Runnable refreshTask;

    public enum StorageLocation {
        All, BuiltinStorage, ExternalStorage;

        /**
         * Maps 1 to BuiltinStorage, 2 to ExternalStorage, and every other code to All, including
         * the 0 that getInt returns for a missing key.
         */
        static StorageLocation fromCode(int code) {
            switch (code) {
                case 1: {
                    return BuiltinStorage;
                }
                case 2: {
                    return ExternalStorage;
                }
                default: {
                    return All;
                }
            }
        }
    }

    /**
     * Orders two non-null strings naturally, puts null before any string, and treats two nulls as
     * equal. Example: (null, "a") gives -1.
     */
    private int compareNullable(String str1, String str2) {
        if (str1 != null && str2 != null) {
            return str1.compareTo(str2);
        } else if (str1 != null) {
            return 1;
        } else if (str2 != null) {
            return -1;
        }
        return 0;
    }

    /**
     * Reads the stored sort order on each call; a value outside the three cases gives null, and
     * reloadLibrary then keeps the query order.
     */
    private Comparator<DownloadRow> createSortComparator(Context context) {
        switch (OfflineContentUtils.getSortOrder(context.getApplicationContext())) {
            case DATE:
                return (o1, o2) -> compareByDate(o1, o2);
            case TITLE:
                return (o1, o2) -> compareByTitle(o1, o2);
            case SIZE:
                return (o1, o2) -> compareBySize(o1, o2);
            default:
                return null;
        }
    }

    private Runnable getRefreshTask() {
        if (null == refreshTask) {
            refreshTask = () -> scheduleRefresh();
        }
        return refreshTask;
    }

    private void callHostActivity() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (null != activity) {
            activity.supportInvalidateOptionsMenu();
        }
    }

    /**
     * Negated, so later-sorting date strings come first and null dates go last.
     */
    private int compareByDate(DownloadRow item1, DownloadRow item2) {
        return -compareNullable(item1.getDownloadDate(), item2.getDownloadDate());
    }

    /**
     * Title decides first; equal titles, two nulls included, fall back to subtitle.
     */
    private int compareByTitle(DownloadRow item1, DownloadRow item2) {
        int ret = compareNullable(item1.getTitle(), item2.getTitle());
        if (0 != ret) {
            return ret;
        }
        return compareNullable(item1.getSubtitle(), item2.getSubtitle());
    }

    /**
     * Larger sizes come first, because item2 is compared against item1.
     */
    private static int compareBySize(DownloadRow item1, DownloadRow item2) {
        return item2.getFileSize().compareTo(item1.getFileSize());
    }

    // Reloads the list and repeats every 10 seconds until the handler is cleared
    private void scheduleRefresh() {
        reloadLibrary();
        handler.postDelayed(getRefreshTask(), 10000);
    }

    private void onItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
        DownloadRow item = (DownloadRow) listView.getItemAtPosition(position);
        // Download errors are checked before storage errors and license, so a row with several
        // problems shows only the first. Only a row that passes every check opens the player, with
        // its id and a library flag, under request code 2000.
        if (item.hasDownloadError()) {
            menuActions.showDownloadErrorDialog();
        } else if (item.hasStorageError()) {
            menuActions.showStorageErrorDialog();
        } else if (item.needsLicense()) {
            menuActions.showLicenseDialog(item.getId());
        } else {
            try {
                // The activity class name comes from a string resource
                Class<?> aClass = Class.forName(getString(StringIds.playerActivityClass));
                Intent intent = new Intent(getActivity(), aClass);
                intent.putExtra("extra_item_id", item.getId());
                intent.putExtra("extra_is_library_fragment", true);
                requireActivity().startActivityForResult(intent, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onBroadcastReceived(Context context, Intent intent) {
        // Service initialization stops the swipe spinner and forgets the layout, so the next swipe
        // reloads again, then rebuilds the list.
        if (intent.hasExtra("message_broadcast")) {
            if (intent.getStringExtra("message_broadcast")
                    .equals("message_service_initialized")) {
                clearSwipeLayout();
                reloadLibrary();
            }
        }
        if (intent.hasExtra("message_download_done")) {
            reloadLibrary();
        } else if (intent.hasExtra("message_download_canceled")) {
            // A canceled download hands the int carried in the extra to importContent; no reload
            // follows here.
            OfflineImporter.importContent(context,
                    intent.getIntExtra("message_download_canceled", -1));
        }
    }

    private static void expandSearchView(SearchView searchView, View v) {
        // Opening the search starts from an empty query with focus in the field.
        searchView.setQuery("", false);
        searchView.requestFocus();
    }

    /**
     * Clears the shared query and rebuilds the options menu; returning false lets the SearchView
     * close as usual.
     */
    private boolean onSearchClosed() {
        searchQuery = null;
        callHostActivity();
        return false;
    }

    private static void onSearchFocusChanged(SearchView searchView, View v, boolean hasFocus) {
        // Gaining focus with nothing typed collapses the view back to its icon.
        if (hasFocus && TextUtils.isEmpty(searchView.getQuery())) {
            searchView.setIconified(true);
        }
    }

    /**
     * Runs on every menu preparation, so the sort provider and the search listeners are created
     * anew each time the menu is invalidated, for example by callHostActivity.
     */
    private void setupMenuItems(Menu menu) {
        {
            MenuItem item = menu.findItem(Ids.menuSort);
            if (null != item) {
                MySortActionProvider sortActionProvider
                        = new MySortActionProvider(getContext());
                MenuItemCompat.setActionProvider(item, sortActionProvider);
            }
        }

        {
            MenuItem item = menu.findItem(Ids.menuSearch);
            if (null != item) {
                SearchView searchView = (SearchView) item.getActionView();
                setupSearchView(searchView);
            }
        }
    }

    private void setupSearchView(SearchView searchView) {
        if (null == searchView) {
            return;
        }
        // Not iconified by default, so the field shows expanded at once.
        searchView.setIconifiedByDefault(false);
        // Search action on the keyboard, with no extract UI and no fullscreen editor.
        searchView.setImeOptions(
                EditorInfo.IME_ACTION_SEARCH |
                        EditorInfo.IME_FLAG_NO_EXTRACT_UI |
                        EditorInfo.IME_FLAG_NO_FULLSCREEN);
        searchView.setOnSearchClickListener(v -> expandSearchView(searchView, v));
        searchView.setOnCloseListener(() -> onSearchClosed());
        searchView.setOnQueryTextFocusChangeListener(
                (v, hasFocus) -> onSearchFocusChanged(searchView, v, hasFocus));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting stores the query in the shared static field and filters at once;
                // returning true marks the submit handled.
                searchQuery = query;
                reloadLibrary();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Emptied text (the close button clears it) brings the full list back; the close
                // listener never runs, as the view is not iconified by default.
                if (TextUtils.isEmpty(newText) && null != searchQuery) {
                    searchQuery = null;
                    reloadLibrary();
                }
                return false;
            }
        });
    }

    @Override
    ArrayAdapter createAdapter(ArrayList a) {
        // DownloadAdapter binds the rows and is given this fragment.
        return new DownloadAdapter(getContext(), Layouts.libraryListItem, a, this);
    }

    /**
     * Cancel does nothing here, replacing the logging of the base class.
     */
    @Override
    public void onDialogCancelled(DialogFragment dialog) {
    }

    @Override
    AbsListView.MultiChoiceModeListener createMultiChoiceListener() {
        return new AbsListView.MultiChoiceModeListener() {

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int id = item.getItemId();
                if (Ids.actionDelete == id) {
                    menuActions.showDeleteDialog();
                    return true;
                } else if (Ids.actionSelectAll == id) {
                    int count = listView.getAdapter().getCount();
                    // Select all clears the tracked positions, then checks each selectable row
                    // both on the row object and in the list.
                    checkedPositions.clear();
                    // Items that are still downloading are not selected
                    for (int i = 0; i < count; i++) {
                        final DownloadRow row = (DownloadRow) listView.getItemAtPosition(i);
                        // A row counts as downloading while DebugLog.downloadStates holds an entry
                        // for its id.
                        if (null == DebugLog.downloadStates.get(row.getId())) {
                            row.setChecked(true);
                            listView.setItemChecked(i, true);
                        }
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(LayoutIds.libraryActionMenu, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Paging, turned off in onPrepareActionMode, comes back on.
                listener.setPagingEnabled(true);
                actionMode = null;
                // After a finish confirmed by a dialog, the rows keep their flags and
                // onDialogConfirmed drops the positions itself; otherwise every row is unchecked
                // and tracking stops.
                if (actionModeClosing) {
                    return;
                }
                int count = listView.getAdapter().getCount();
                for (int i = 0; i < count; i++) {
                    final DownloadRow row = (DownloadRow) listView.getItemAtPosition(i);
                    row.setChecked(false);
                }
                checkedPositions = null;
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode,
                                                  int position, long id, boolean checked) {
                // The row flag mirrors the list check, and invalidateViews redraws the rows with
                // it.
                final DownloadRow row = (DownloadRow) listView.getItemAtPosition(position);
                row.setChecked(checked);
                listView.invalidateViews();
                // checkedPositions must be non-null here, because onPrepareActionMode creates it.
                // Removal goes by value through Integer.valueOf, not by index.
                List<Integer> lst = checkedPositions;
                if (checked) {
                    lst.add(position);
                } else {
                    lst.remove(Integer.valueOf(position));
                }

                // The title counts tracked positions; for example, three checks give "3 " followed
                // by the itemsSelected string.
                mode.setTitle("" + checkedPositions.size() + " " + getString(StringIds.itemsSelected));
                // A downloading row may not stay checked: a checked one is unchecked again, and
                // the unchecked state shows the downloading message instead.
                if (null != DebugLog.downloadStates.get(row.getId())) {
                    if (listView.isItemChecked(position)) {
                        listView.setItemChecked(position, false);
                    } else {
                        menuActions.showDownloadingMessage();
                    }
                }
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Each prepare starts a fresh position list, clears the closing flag and records
                // the mode; returning false reports that the menu was not changed.
                checkedPositions = new ArrayList<Integer>();
                actionModeClosing = false;
                actionMode = mode;
                listener.setPagingEnabled(false);
                return false;
            }
        };
    }

    @Override
    AdapterView.OnItemClickListener createItemClickListener() {
        return (parent, view, position, id) -> onItemClicked(parent, view, position, id);
    }

    @Override
    public MessageReceiver.MessageListener createBroadcastListener() {
        return (ctx, intent) -> onBroadcastReceived(ctx, intent);
    }

    @Override
    public void onDialogConfirmed(DialogFragment dialog) {
        // callbackId picks the action, and selectedIndex is its argument.
        MessageDialogFragment messageDialog = (MessageDialogFragment) dialog;
        int id = messageDialog.callbackId;
        int index = messageDialog.selectedIndex;
        // Ids 110 and 111 both import the item at the selected index, then reload.
        if (110 == id || 111 == id) {
            Context ctx = getContext();
            if (null != ctx) {
                OfflineImporter.importContent(ctx.getApplicationContext(), index);
            }
        } else if (109 == id) {
            // Id 109 moves the files of each checked row to that row's location and marks a row
            // ready only when its move returns true.
            int count = checkedPositions.size();
            for (int i = 0; i < count; ++i) {
                DownloadRow row = (DownloadRow) listView.getItemAtPosition(checkedPositions.get(i));
                if (OfflineImporter.moveFileToStorage(row.getLocation(), row.getContentDir(), getContext())) {
                    OfflineImporter.markContentReady(getContext(), row.getId());
                }
            }
            // Set before finish so that onDestroyActionMode skips unchecking rows; the positions
            // are dropped here instead, and the reload that follows builds fresh unchecked rows.
            actionModeClosing = true;
            actionMode.finish();
            checkedPositions = null;
        } else {
            // Any other id returns without reloading.
            return;
        }
        reloadLibrary();
    }

    @Override
    public void reloadLibrary() {
        // Nothing happens until DebugLog.initialized is set, without a context, or before
        // onViewCreated has created items and adapter.
        if (!DebugLog.initialized) {
            return;
        }

        Context ctx = getContext();
        if (null == ctx) {
            return;
        }

        if (null == items || null == adapter) {
            return;
        }

        // Only rows with status 3 or 4 are listed; the storage filter adds a location condition,
        // and All adds nothing.
        String sql = "select _id from library where status in(3, 4)";
        switch (storageFilter) {
            case All:
                sql += " ";
                break;
            case BuiltinStorage:
                sql += " and location=0 ";
                break;
            case ExternalStorage:
                sql += " and location=1 ";
                break;
        }

        final String query = searchQuery;
        // Percent signs and underscores in the query are escaped with a backslash, and
        // sqlEscapeString quotes the whole pattern. Example: the query a_b gives title like
        // '%a\_b%' escape'\', which matches titles containing the literal a_b.
        if (!TextUtils.isEmpty(query)) {
            final String escaped = DatabaseUtils.sqlEscapeString(
                    "%" + query.replace("%", "\\%").replace("_", "\\_") + "%");
            sql += " and title like " + escaped + " escape'\\' ";
        }

        // Checked rows are remembered by id before the list is rebuilt.
        List<Object> checkedIds = new ArrayList<Object>();
        List<Integer> positions = checkedPositions;
        if (null != positions) {
            for (int i = 0, count = positions.size(); i < count; i++) {
                // Positions still refer to the old list, so the ids must be read before items is
                // cleared.
                DownloadRow row = (DownloadRow) listView.getItemAtPosition(positions.get(i));
                checkedIds.add(row.getId());
            }
        }

        // Each result row becomes a DownloadRow built from its id.
        final Cursor c = database.rawQuery(sql, new String[0]);
        items.clear();
        while (c.moveToNext()) {
            boolean showLabelColumn = storageFilter == StorageLocation.All;
            DownloadRow row = new DownloadRow(ctx, c.getInt(0), showLabelColumn);
            items.add(row);
        }
        c.close();

        Comparator<DownloadRow> comparator = createSortComparator(ctx);
        if (null != comparator) {
            Collections.sort(items, comparator);
        }
        // Checked positions are rebuilt after sorting from the remembered ids, so they follow
        // the same rows and drop rows that left the list.
        if (null != positions) {
            // The same list object is refilled, so the action mode callbacks keep using it.
            // Example: position 0 holds id 7; if the sort puts id 7 at index 2, positions becomes
            // [2].
            positions.clear();
            for (int i = 0, count = items.size(); i < count; i++) {
                DownloadRow row = (DownloadRow) items.get(i);
                if (checkedIds.contains(row.getId())) {
                    row.setChecked(true);
                    positions.add(i);
                }
            }
        }
        // Redraws the list from the refilled items.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, onCreate runs once across configuration changes, so the
        // filter and query reset happen only on first creation.
        setRetainInstance(true);
        Bundle arguments = getArguments();
        if (null != arguments) {
            int loc = arguments.getInt("storage_location");
            storageFilter = StorageLocation.fromCode(loc);
        }
        searchQuery = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates this fragment's own layout, which must hold the list, the empty view and the
        // swipe layout that the base class looks up.
        return inflater.inflate(Layouts.libraryFragment, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort item stores its order and reloads; handled items still return false.
        int id = item.getItemId();
        final Context ctx = getContext();
        if (id == Ids.sortByDate) {
            OfflineContentUtils.setSortOrder(ctx, SortOrder.DATE);
        } else if (id == Ids.sortByTitle) {
            OfflineContentUtils.setSortOrder(ctx, SortOrder.TITLE);
        } else if (id == Ids.sortBySize) {
            OfflineContentUtils.setSortOrder(ctx, SortOrder.SIZE);
        } else {
            return false;
        }
        reloadLibrary();
        return false;
    }

    @Override
    public void onPause() {
        // Removes every pending callback, which stops the 10-second loop until onResume posts it
        // again.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        setupMenuItems(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts the refresh at once; it reloads and then reschedules itself.
        handler.post(getRefreshTask());
    }

    /**
     * Checks run in this order: a downloading row shows a message, an active action mode toggles
     * the row's check, and a row needing a license opens the license dialog. After that,
     * isOperationAllowed may stop the click. Only WSDCF and MPD items go further, and only those
     * that reach the end are registered as downloaded content.
     */
    public void handleItemClick(View v, DownloadRow item, int position) {
        if (null != DebugLog.downloadStates.get(item.getId())) {
            menuActions.showDownloadingMessage();
            return;
        } else if (null != actionMode) {
            listView.setItemChecked(position, !listView.isItemChecked(position));
            return;
        }

        if (item.needsLicense()) {
            menuActions.showLicenseDialog(item.getId());
            return;
        }

        if (!isOperationAllowed()) {
            return;
        }

        if (OfflineUtils.ManifestType.WSDCF == item.getManifestType()) {
            // WSDCF items are described from their content path and then registered.
            OfflineMetadata.describe(getContext(), item.getContentPath());
        } else if (OfflineUtils.ManifestType.MPD == item.getManifestType()) {
            // For MPD, the remaining license value picks the path. 0 and Long.MIN_VALUE + 1 take
            // the else branch, Long.MIN_VALUE reports the item through notifyListener and stops,
            // and any other value falls through to registration.
            long remaining = LicenseUtils.getLicenseRemaining(
                    getContext(),
                    item.getLicenseKey(),
                    item.getLicenseUrl());
            if (0L != remaining && -9223372036854775807L != remaining) {
                if (Long.MIN_VALUE == remaining) {
                    notifyListener(item.getId());
                    return;
                }
            } else {
                // Without a valid license, open the browse link if there is one
                if (!TextUtils.isEmpty(item.getBrowsePath())) {
                    if (null == getActivity()) {
                        return;
                    }
                    String packageName = getActivity().getPackageName();
                    // Example: package p and browse path x give the URI p:browse:x, which is
                    // opened with ACTION_VIEW.
                    String specged = packageName + ":browse:" + item.getBrowsePath();
                    Uri uri = Uri.parse(specged);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    return;
                } else if (0L == remaining) {
                    menuActions.showLicenseExpiredDialog(item.getId());
                } else {
                    menuActions.showLicenseDialog(item.getId());
                }
                return;
            }
        } else {
            // Any other manifest type shows a toast and is not registered.
            Toast.makeText(getActivity(), getString(StringIds.unsupportedContent), Toast.LENGTH_LONG).show();
            return;
        }

        OfflineContentUtils.registerDownloadedContent(getActivity(), item.getId());
    }
}
