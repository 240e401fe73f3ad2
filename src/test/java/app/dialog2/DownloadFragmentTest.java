/*
 * Tests the download history tab against rows written straight into the library table of the
 * offline test bed's database. Each test inserts rows, shows a ModuleFragment through
 * TabHost.show, and then drives the list, its dialogs or the options menu. It checks the database,
 * the started services or the shown views. setUp waits for the bed to initialize before taking its
 * database, and tearDown stops the bed after each test.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.offline.Ids;
import app.parcel.DatabaseProvider;
import app.parcel.DownloadHelper;
import app.parcel.DownloadMessenger;
import app.ui.ModuleFragment;
import jp.co.ixnerex.cencplayerlib.offline.service.OfflineTestBed;
import jp.co.ixnerex.cencplayerlib.offline.service.PrepareDownloadService;

/** The Download tab: the download history. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {
    private OfflineTestBed bed;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        bed = new OfflineTestBed();
        bed.awaitInitialized();
        db = DatabaseProvider.getInstance(bed.app).getDatabase();
    }

    @After
    public void tearDown() {
        bed.stop();
    }

    /**
     * Adds a row to the library table and returns the row id from SQLiteDatabase.insert, which is
     * -1 on failure; created is written as both title and create_date.
     */
    private int insert(int status, int cause, String created) {
        ContentValues row = new ContentValues();
        row.put("title", created);
        row.put("path", "gone");
        row.put("status", status);
        row.put("cause", cause);
        row.put("downloaded_date", "");
        row.put("create_date", created);
        return (int) db.insert("library", null, row);
    }

    @Test
    public void listsNewestFirstRetriesAndRemoves() throws Exception {
        int failed = insert(4, 1, "2024/01/01 10:00:00");
        int expired = insert(0, 12, "2024/02/01 10:00:00");
        ModuleFragment tab = TabHost.show(new ModuleFragment());
        ListView list = tab.getListView();
        assertEquals(2, list.getCount());
        // The row with the later create_date comes first although it was inserted second.
        assertEquals(expired, ((LibraryItem) list.getItemAtPosition(0)).getId());

        // the expired download: downloaded again (103)
        list.performItemClick(null, 0, 0);
        tab.onDialogConfirmed(shownDialog(tab, 103));
        assertEquals(0, cause(expired));
        Intent started = shadowOf(bed.app).getNextStartedService();
        // Services started before it are skipped until the PrepareDownloadService intent comes up.
        while (!PrepareDownloadService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(bed.app).getNextStartedService();
        }
        assertEquals(expired, started.getIntExtra("extra_content_id", -1));

        // the failed one: its icon offers to remove it from the history (107)
        tab.getListAdapter().getView(1, null, list).findViewById(Ids.actionIconId).performClick();
        tab.onDialogConfirmed(shownDialog(tab, 107));
        assertEquals(1, list.getCount());
        assertEquals(expired, ((LibraryItem) list.getItemAtPosition(0)).getId());
    }

    @Test
    public void showsProgressAndSwitchesMobileData() throws Exception {
        int id = insert(2, 0, "2024/01/01 10:00:00");
        ModuleFragment tab = TabHost.show(new ModuleFragment());
        TabHost host = (TabHost) tab.getActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Progress of 1024 out of 4096 shows as 1024 / 4096 = 25.0% in the row view tagged
        // tag_item_rate plus the row id.
        DownloadMessenger.getInstance().sendDownloadProgress(bed.app, id, 1024, 4096);
        DownloadMessenger.getInstance().sendDownloadCount(bed.app, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("25.0%", ((TextView) tab.getListView().findViewWithTag("tag_item_rate" + id)).getText().toString());

        // while downloading, the menu offers the other network choice; the bed allows mobile data
        Menu menu = new PopupMenu(host, tab.getListView()).getMenu();
        // The menu is built and prepared through the activity's panel callbacks, as for the
        // options panel, so item visibility follows the current download state.
        host.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        host.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        assertFalse(menu.findItem(Ids.mobileDataOnId).isVisible());
        assertTrue(menu.findItem(Ids.mobileDataOffId).isVisible());
        shadowOf(host).clickMenuItem(Ids.mobileDataOffId);
        assertFalse(DownloadHelper.isBackgroundDownloadAllowed(bed.app));
    }

    /** A checked row that leaves the history drops out of the selection when the list reloads. */
    @Test
    public void aCheckedRowThatLeavesTheHistoryLeavesTheSelection() throws Exception {
        int older = insert(4, 1, "2024/01/01 10:00:00");
        insert(4, 1, "2024/02/01 10:00:00");
        ModuleFragment tab = TabHost.show(new ModuleFragment());
        ListView list = tab.getListView();
        assertEquals(older, ((LibraryItem) list.getItemAtPosition(1)).getId());
        list.setItemChecked(1, true);

        // Setting history to 0 takes the row out of the list without deleting it.
        db.execSQL("update library set history=0 where _id=?", new Object[] {older});
        tab.reloadLibrary();
        assertEquals(1, list.getCount());
        // Position 1 was checked; after the reload only one row remains, and checkedPositions must
        // hold none.
        assertEquals(0, tab.checkedPositions.size());
    }

    /**
     * Idles the main looper so that a dialog shown by a post is attached, then finds it with its
     * class's simple name as the tag and checks its callback id.
     */
    private static MessageDialogFragment shownDialog(ModuleFragment tab, int callbackId) {
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialogFragment dialog = (MessageDialogFragment) tab.getFragmentManager()
                .findFragmentByTag(MessageDialogFragment.class.getSimpleName());
        assertEquals(callbackId, dialog.callbackId);
        return dialog;
    }

    private int cause(int id) {
        // Reads the cause column of the row with that id; the cursor closes when the block ends.
        try (Cursor c = db.rawQuery("select cause from library where _id=?", new String[] {String.valueOf(id)})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
