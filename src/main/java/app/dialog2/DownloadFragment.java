/*
 * Shows the download history list (library rows with history=1, newest first) and keeps it in step
 * with broadcasts from the download service. The listener from createBroadcastListener reloads the
 * list, patches single row views found by tag with progress or status text, and records two flags
 * that decide which mobile-data menu item is shown. Taps go through onListItemClick or
 * onItemTapped, which check revoked, DRM, expiry, activity and license state before opening an
 * item screen or registering content. Selection mode collects checkedPositions, which
 * reloadLibrary maps through item ids, and dialog results remove rows from history or restart
 * downloads through SQL on the shared database.
 */
package app.dialog2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.offline.Ids;
import app.offline.LayoutIds;
import app.offline.Layouts;
import app.offline.StringIds;

import app.parcel.DebugLog;
import app.parcel.DownloadHelper;
import app.parcel.LicenseUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import jp.co.ixnerex.cencplayerlib.offline.core.MessageReceiver;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentFragment;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentUtils;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineImporter;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;
import jp.co.ixnerex.cencplayerlib.offline.service.PrepareDownloadService;

public class DownloadFragment extends BaseLibraryFragment {

    /**
     * Last reported download-active flag and second flag; updateDownloadState compares new values
     * with these so the menu is rebuilt only on a change, and updateMenuItems reads them.
     */
    private boolean m_bDwnloadE = false;
    private boolean m_bNoWifiE = false;

    @Override
    public MessageReceiver.MessageListener createBroadcastListener() {
        return (context, msg) -> {
            HashMap<String, String> messages = new HashMap<>();
            // The status strings are loaded only while the fragment is attached, because getString
            // needs it; when detached the map stays empty and the final branch does nothing.
            if (isAdded()) {
                messages.put("message_download_pending", getString(StringIds.resIdDownloadPending));
                messages.put("message_download_retry_waiting", getString(StringIds.resIdDownloadRetryWaiting));
                messages.put("message_download_no_network", getString(StringIds.resIdDownloadNoNetwork));
                messages.put("message_download_no_wifi", getString(StringIds.resIdDownloadNoWifi));
                messages.put("message_download_checking_license", getString(StringIds.resIdDownloadCheckingLicense));
            }

            // This check stands apart from the chain below, so the same message can also be
            // handled by one of the later branches.
            if (msg.hasExtra("message_broadcast") &&
                    msg.getStringExtra("message_broadcast").equals("message_service_initialized"))
            {
                clearSwipeLayout();
                reloadLibrary();
            }

            // A nonzero count marks downloads as active. The second flag is the result of
            // isBackgroundDownloadAllowed and falls back to true without a context.
            if (msg.hasExtra("message_download_count")) {
                boolean noWifi;
                if (context != null) {
                    noWifi = DownloadHelper.isBackgroundDownloadAllowed(context.getApplicationContext());
                } else {
                    noWifi = true;
                }
                updateDownloadState(0 != msg.getIntExtra("message_download_count", 0), noWifi);
            } else if (msg.hasExtra("message_download_progress")) {
                // Missing extras fall back to -1; updateProgress only touches views whose tag
                // carries the given id, so an unknown id changes nothing.
                int itemId = msg.getIntExtra("message_download_progress", -1);
                long current = msg.getLongExtra("param_download_progress_current", -1);
                long total = msg.getLongExtra("param_download_progress_total", -1);
                if (context != null) {
                    updateProgress(context, itemId, current, total);
                }
            } else if (msg.hasExtra("message_download_pending") ||
                       msg.hasExtra("message_download_allow_playback") ||
                       msg.hasExtra("message_download_done"))
            {
                reloadLibrary();
            } else if (msg.hasExtra("message_download_canceled")) {
                // importContent runs for the canceled id before the list is reloaded.
                int id = msg.getIntExtra("message_download_canceled", -1);
                OfflineImporter.importContent(context, id);
                reloadLibrary();
            } else {
                // Any remaining message is matched against the status keys; a key that is present
                // carries the row id as an int extra, and that row's status view gets the mapped
                // string. Example: an extra "message_download_no_wifi" = 7 updates the view tagged
                // "tag_item_status7".
                if (!messages.isEmpty()) {
                    Set<String> keys = messages.keySet();
                    for (String next : keys) {
                        if (msg.hasExtra(next)) {
                            updateStatus(msg.getIntExtra(next, -1), messages.get(next));
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        reloadLibrary();
    }

    @Override
    public void reloadLibrary() {
        // Nothing is loaded until DebugLog.initialized is set; the service-initialized broadcast
        // calls this method again.
        if (!DebugLog.initialized) return;

        Context context = getContext();
        // getContext is null once detached, and items or adapter may not exist yet, so the reload
        // is skipped in those cases.
        if (null != context && null != items && null != adapter) {
            Cursor cur = database.rawQuery("select _id from library where history=1 order by create_date desc;", new String[0]);
            // Checked rows are remembered by id before the list is rebuilt.
            ArrayList<Integer> checkedIds = new ArrayList<Integer>();
            if (null != checkedPositions) {
                for (int i = 0, nSize = checkedPositions.size(); i < nSize; i++) {
                    // The positions refer to the list before it is cleared, so they are resolved
                    // through the list view now, while it still shows the old rows.
                    LibraryItem item = (LibraryItem) listView.getItemAtPosition(checkedPositions.get(i));
                    checkedIds.add(item.getId());
                }
            }
            items.clear();
            while (cur.moveToNext()) {
                LibraryItem item = new LibraryItem(context, cur.getInt(0));
                items.add(item);
            }
            cur.close();

            // Checked positions are rebuilt from the remembered ids, so they follow the same rows
            // and drop rows that left the list.
            if (null != checkedPositions) {
                checkedPositions.clear();
                for (int i = 0, nSize = items.size(); i < nSize; i++) {
                    LibraryItem item = (LibraryItem) items.get(i);
                    if (checkedIds.contains(item.getId())) {
                        // The rows are newly built LibraryItem objects, so the checked look set
                        // through setDefaultThumbnail has to be applied again.
                        item.setDefaultThumbnail(true);
                        checkedPositions.add(i);
                    }
                }
            }
            // The adapter was built over this same items list, so notifying it is enough to redraw
            // the rebuilt rows.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    ArrayAdapter createAdapter(ArrayList items) {
        // The adapter is bound to this fragment's items field, the list that reloadLibrary clears
        // and refills in place.
        return new LibraryAdapter(getContext(), Layouts.listItemLayout, this.items, this);
    }

    /**
     * Checks run in a fixed order and the first match ends the tap: revoked, DRM error and expired
     * rows show their dialog; an inactive row stops in offline mode or when its stored status
     * forbids playback; completed or failed rows do nothing. Only the remaining rows open the item
     * screen.
     */
    private void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        LibraryItem data = (LibraryItem) listView.getItemAtPosition(position);

        boolean isRevoked = data.isRevoked();
        if (isRevoked) {
            menuActions.showRevokedDialog();
            return;
        }

        boolean isDrmError = data.isDrmError();
        if (isDrmError) {
            menuActions.showDrmErrorDialog();
            return;
        }

        if (data.isExpired()) {
            menuActions.showExpiredDialog(data.getId());
            return;
        }

        if (!data.isActive()) {
            if (DebugLog.offlineMode) {
                menuActions.showOfflineDialog();
                return;
            }

            if (!DownloadHelper.loadDownloadStatus(getActivity(), data.getId()).allowPlayback) return;
        }

        if (data.isCompleted() || data.isFailed()) return;

        try {
            // The activity class name comes from a string resource; a class that cannot be found,
            // or any failure while starting, is caught and only printed.
            Class<?> activityClass = Class.forName(getString(StringIds.resIdItemActivityClass));
            Intent intent = new Intent(getActivity(), activityClass);
            intent.putExtra("extra_item_id", data.getId());
            intent.putExtra("extra_is_library_fragment", false);
            getActivity().startActivityForResult(intent, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Branch order matters: a row still listed in downloadStates only shows the pending dialog,
     * and in selection mode a tap toggles the check instead of acting. Active rows that are
     * completed or failed get the options menu. Other active rows, and inactive rows that pass
     * their checks, are sorted by content type and, for MPD, by remaining license before
     * registerDownloadedContent is called.
     */
    public void onItemTapped(View view, LibraryItem item, int position) {
        if (DebugLog.downloadStates.get(item.getId()) != null) {
            menuActions.showPendingDialog();
        } else if (null != actionMode) {
            listView.setItemChecked(position, !listView.isItemChecked(position));
        } else if (item.isPending()) {
            return;
        } else if (!isOperationAllowed()) {
            return;
        } else if (item.isActive()) {
            if (item.isCompleted() || item.isFailed()) {
                menuActions.showItemOptions(item.getId());
                return;
            } else if (OfflineUtils.ManifestType.WSDCF.equals(item.getContentType())) {
                // WSDCF content needs no license check here and falls through to the registration
                // call at the end of this branch.
                OfflineUtils.logInfo("DownloadFragment", "MediaType = WSDCF");
            } else if (OfflineUtils.ManifestType.MPD.equals(item.getContentType())) {
                Context context = getContext();
                if (null == context) return;

                String universalName = item.getUniversalName();
                String revision = item.getRevision();
                long remaining = LicenseUtils.getLicenseRemaining(context, universalName, revision);
                // A remaining value of 0 or -9223372036854775807 opens the browse URI when the
                // item has a version, and the options menu otherwise; Long.MIN_VALUE notifies the
                // listener instead. Any other value falls through to registration.
                if (0L == remaining || -9223372036854775807L == remaining) {
                    String version = item.getVersion();
                    if (!TextUtils.isEmpty(version)) {
                        if (null == getActivity()) return;

                        // Example: package "a.b" and version "3" give the URI "a.b:browse:3".
                        Uri uri = Uri.parse(getActivity().getPackageName() + ":browse:" + version);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } else {
                        menuActions.showItemOptions(item.getId());
                    }
                    return;
                } else if (Long.MIN_VALUE == remaining) {
                    notifyListener(item.getId());
                    return;
                }
            } else {
                Toast.makeText(getActivity(), getString(StringIds.resIdUnsupportedContent), Toast.LENGTH_LONG).show();
                return;
            }

            OfflineContentUtils.registerDownloadedContent(getActivity(), item.getId());
        } else {
            // An inactive row stops here when it is expired, when its stored status forbids
            // playback, or when its id is already in activeRecordIds.
            int id = item.getId();
            if (item.isExpired()) return;

            if (!DownloadHelper.loadDownloadStatus(getActivity(), id).allowPlayback) return;

            if (DebugLog.activeRecordIds.contains(id)) return;

            if (OfflineUtils.ManifestType.WSDCF.equals(item.getContentType())) {
                OfflineUtils.logInfo("DownloadFragment", "MediaType = WSDCF");
            } else if (OfflineUtils.ManifestType.MPD.equals(item.getContentType())) {
                long remaining = LicenseUtils.getLicenseRemaining(getActivity(), item.getUniversalName(), item.getRevision());
                // For inactive rows all three license values lead to notifyListener, unlike active
                // rows, where two of them open the browse screen or the options menu.
                if (
                        0L == remaining ||
                                Long.MIN_VALUE == remaining ||
                                -9223372036854775807L == remaining
                ) {
                    notifyListener(id);
                    return;
                }
            } else {
                Toast.makeText(getActivity(), getString(StringIds.resIdUnsupportedContent), Toast.LENGTH_LONG).show();
                return;
            }

            OfflineContentUtils.registerDownloadedContent(getActivity(), item.getId());
        }
    }

    /**
     * Views are found by tags such as "tag_item_status" plus the id, so rows that are off screen
     * are skipped, and the two pairs of views are updated independently. The bar gets the percent
     * cast to int and the label the same value truncated to one decimal, so 37.58 shows 37 on the
     * bar and "37.5%" as text.
     */
    public void updateProgress(Context context, int id, long current, long total) {
        TextView statusText = (TextView) listView.findViewWithTag("tag_item_status" + id);
        TextView sizeText = (TextView) listView.findViewWithTag("tag_item_size" + id);
        if (statusText != null && sizeText != null) {
            statusText.setText(context.getString(StringIds.resIdDownloadingProgress));
            sizeText.setText(OfflineUtils.formatSize(current, 2) + " / " + OfflineUtils.formatSize(total, 2));
        }
        ProgressBar progressBar = (ProgressBar) listView.findViewWithTag("tag_item_progress" + id);
        TextView rateText = (TextView) listView.findViewWithTag("tag_item_rate" + id);
        if (progressBar != null && rateText != null) {
            double percent = OfflineUtils.percent(current, total);
            progressBar.setProgress((int) percent);
            rateText.setText(new BigDecimal(String.valueOf(percent)).setScale(1, RoundingMode.DOWN).toPlainString() + "%");
        }
    }

    /**
     * As with updateProgress, nothing happens when no visible status view has a tag for this id.
     */
    public void updateStatus(int id, String status) {
        TextView statusText = (TextView) listView.findViewWithTag("tag_item_status" + id);
        if (statusText != null) {
            statusText.setText(status);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.fragmentLayout, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Either item may be missing from the menu; setMenuItemEnabled skips nulls.
        MenuItem mobileOnItem = menu.findItem(Ids.mobileDataOnId);
        MenuItem mobileOffItem = menu.findItem(Ids.mobileDataOffId);

        updateMenuItems(mobileOnItem, mobileOffItem);
    }

    private void updateDownloadState(boolean bDownload, boolean bNoWifi) {
        boolean notifyActivityChange = false;
        if (m_bDwnloadE != bDownload || m_bNoWifiE != bNoWifi) {
            notifyActivityChange = true;
        }
        m_bDwnloadE = bDownload;
        m_bNoWifiE = bNoWifi;
        // supportInvalidateOptionsMenu makes the framework call onPrepareOptionsMenu again, which
        // applies the new flags to the two items.
        if (notifyActivityChange) {
            androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
            if (null != activity) {
                activity.supportInvalidateOptionsMenu();
            }
        }
    }

    /**
     * The on item shows only while downloads are active and the second flag is false, the off item
     * only while they are active and it is true; with no active downloads both are hidden.
     */
    private void updateMenuItems(MenuItem mobileOnItem, MenuItem mobileOffItem) {
        setMenuItemEnabled(mobileOnItem, m_bDwnloadE && !m_bNoWifiE);
        setMenuItemEnabled(mobileOffItem, m_bDwnloadE && m_bNoWifiE);
    }

    private static void setMenuItemEnabled(MenuItem menuItem, boolean enabled) {
        if (null != menuItem) {
            menuItem.setVisible(enabled).setEnabled(enabled);
        }
    }

    /**
     * Either item saves the mobile-data setting, and false is returned so the selection is not
     * reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == Ids.mobileDataOnId) {
            DownloadHelper.saveMobileDataSetting(getContext(), true);
        } else if (id == Ids.mobileDataOffId) {
            DownloadHelper.saveMobileDataSetting(getContext(), false);
        }

        return false;
    }

    @Override
    public void onDialogConfirmed(androidx.fragment.app.DialogFragment fragment) {
        MessageDialogFragment dialog = (MessageDialogFragment)fragment;

        // callbackId picks the action and selectedIndex carries a row id, or -1; types that match
        // no branch below are ignored.
        int type = dialog.callbackId;
        int id = dialog.selectedIndex;

        if (107 == type) {
            // Removing a single row always passes active=true, so its notification is cancelled
            // and nothing is added to canceledIds.
            removeFromHistory(id, true);
            reloadLibrary();
        } else if (108 == type) {
            // Checked rows are read before the action mode ends. actionModeClosing tells
            // onDestroyActionMode to skip its thumbnail reset, and checkedPositions is dropped so
            // the reload does not restore a selection.
            int nSize = checkedPositions.size();
            for (int i = 0; i < nSize; i++) {
                LibraryItem item = (LibraryItem) listView.getItemAtPosition(checkedPositions.get(i));
                removeFromHistory(item.getId(), item.isActive());
            }
            actionModeClosing = true;
            actionMode.finish();
            checkedPositions = null;
            reloadLibrary();
        } else if (105 == type) {
            try {
                ((OfflineContentFragment) listener).refreshList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (103 == type && -1 != id) {
            // The cause is reset to 0 before the download is started again for this id. If the
            // listener is not an OfflineContentFragment, the cast fails and the error is only
            // printed.
            database.execSQL("update library set cause=0 where _id=?;", new String[]{String.valueOf(id)});
            PrepareDownloadService.startDownloadById(getContext(), id);
            try {
                ((OfflineContentFragment) listener).updateUi();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDialogCancelled(androidx.fragment.app.DialogFragment dialog) {
        int type = ((MessageDialogFragment) dialog).callbackId;
        int id = ((MessageDialogFragment) dialog).selectedIndex;

        // Cancelling the same dialog type stores status 4, a random UUID as path and the create
        // date as download date, then takes the id out of activeRecordIds.
        if (103 == type && -1 != id) {
            database.execSQL("update library set path=?, status=4, downloaded_date=create_date where _id=?;",
                    new String[]{UUID.randomUUID().toString(), String.valueOf(id)});

            DebugLog.activeRecordIds.remove(Integer.valueOf(id));
            try {
                ((OfflineContentFragment) listener).updateUi();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void removeFromHistory(int id, boolean active) {
        // The SQL keeps rows with status 0 and cause 12 in history. Inactive ids are added to
        // canceledIds instead of having a notification cancelled.
        database.execSQL("update library set history=0 where not (status=0 and cause=12) and _id=?;", new String[]{String.valueOf(id)});
        if (active) {
            if (null != getContext()) OfflineUtils.cancelNotification(getContext(), id);
        } else {
            DebugLog.canceledIds.add(id);
        }
    }

    @Override
    AbsListView.MultiChoiceModeListener createMultiChoiceListener() {
        return new AbsListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int pos, long id, boolean checked) {
                // Each check change sets the row's checked look and redraws the visible rows
                // before the position list and the title count are updated.
                LibraryItem item = (LibraryItem) listView.getItemAtPosition(pos);
                item.setDefaultThumbnail(checked);

                listView.invalidateViews();

                if (checked) {
                    checkedPositions.add(pos);
                } else {
                    // Passing an Integer makes remove drop the position by value rather than by
                    // index.
                    checkedPositions.remove(Integer.valueOf(pos));
                }

                mode.setTitle(checkedPositions.size() + " " + getString(StringIds.resIdSelectedCount));
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(LayoutIds.selectionMenu, menu);
                return true;
            }

            // During a confirmed delete actionModeClosing is set, so the reset below is left out
            // and the caller reloads the list right after.
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                listener.setInteractionEnabled(true);
                actionMode = null;
                if (actionModeClosing) return;

                int itemCount = listView.getAdapter().getCount();
                for (int i = 0; i < itemCount; i++) {
                    LibraryItem item = (LibraryItem) listView.getItemAtPosition(i);
                    item.setDefaultThumbnail(false);
                }
                checkedPositions = null;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int actionId = item.getItemId();

                if (Ids.menuActionId == actionId) {
                    menuActions.confirmDeleteSelected();
                    return true;
                } else if (Ids.selectAllId == actionId) {
                    int nCount = listView.getAdapter().getCount();
                    checkedPositions.clear();
                    for (int i = 0; i < nCount; i++) {
                        LibraryItem item1 = (LibraryItem) listView.getItemAtPosition(i);
                        item1.setDefaultThumbnail(true);
                        listView.setItemChecked(i, true);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Each prepare starts an empty checked list, clears the closing flag, stores the
                // mode and disables interaction on the listener; returning false reports that the
                // menu was not changed.
                checkedPositions = new ArrayList<Integer>();
                actionModeClosing = false;
                actionMode = mode;
                listener.setInteractionEnabled(false);
                return false;
            }
        };
    }

    @Override
    AdapterView.OnItemClickListener createItemClickListener() {
        // Plain list taps go to onListItemClick.
        return (parent, view, position, id) -> onListItemClick(parent, view, position, id);
    }
}
