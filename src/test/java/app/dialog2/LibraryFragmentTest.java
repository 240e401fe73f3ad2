/*
 * Drives the library list tab through Robolectric against a fresh OfflineTestBed for each test.
 * The library table is filled either by a real download from the bed's server or by inserting rows
 * directly. Each test shows a StorageChooserFragment in TabHost, then checks what its list adapter
 * holds after deleting, sorting, searching, reloading or opening a row. The tests compare the row
 * ids returned by the bed or by insert with DownloadRow ids. Unless a sort is chosen, they expect
 * position 0 to hold the most recently downloaded row.
 */
package app.dialog2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.offline.Ids;
import app.parcel.DatabaseProvider;
import app.ui.StorageChooserFragment;
import drm.rights.AcquireStatus;
import jp.co.ixnerex.cenclib.DrmRightsCheckActivity;
import jp.co.ixnerex.cenclib.ExtendPlayerActivity;
import jp.co.ixnerex.cenclib.ExtendPlayerActivityTest;
import jp.co.ixnerex.cencplayerlib.offline.DetailActivity;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineMetadata;
import jp.co.ixnerex.cencplayerlib.offline.service.OfflineTestBed;
import jp.co.ixnerex.toaster.StealthLaunchActivity;
import jp.co.ixnerex.toaster.navigation.tab.BarTabActivity;

/** The Library tab: the downloaded items of the storage. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {
    /**
     * Shared by the test methods and helpers for the server address, the application and the
     * database; it is built before each test and stopped after it.
     */
    private OfflineTestBed bed;

    @Before
    public void setUp() throws Exception {
        bed = new OfflineTestBed();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so the bed started in setUp is always
        // stopped.
        bed.stop();
    }

    @Test
    public void listsTheDownloadAndDeletesIt() throws Exception {
        // Downloads through the bed's server with a plain: link and returns the library row id
        // that the tab should list.
        int id = bed.download("plain:" + bed.base + "/c/content.mpd");
        StorageChooserFragment tab = TabHost.show(new StorageChooserFragment());
        assertEquals(1, tab.getListAdapter().getCount());
        DownloadRow row = (DownloadRow) tab.getListAdapter().getItem(0);
        assertEquals(id, row.getId());

        // long press starts the action mode; its delete item asks first (109)
        tab.getListView().setItemChecked(0, true);
        // Fires the delete item straight from the action mode menu; it only opens a confirmation
        // dialog, so nothing is removed yet.
        tab.actionMode.getMenu().performIdentifierAction(Ids.actionDelete, 0);
        // Runs pending main-looper work so the dialog fragment transaction is committed before the
        // dialog is looked up by its class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialogFragment dialog = (MessageDialogFragment) tab.getFragmentManager()
                .findFragmentByTag(MessageDialogFragment.class.getSimpleName());
        assertEquals(109, dialog.callbackId);
        // Confirming through the fragment's own callback is what performs the delete.
        tab.onDialogConfirmed(dialog);

        assertEquals(0, tab.getListAdapter().getCount());
        assertFalse(new File(row.getContentDir()).exists());
        // The library row is not removed: it leaves the list and loses its content folder, but its
        // status becomes 5.
        try (Cursor c = DatabaseProvider.getInstance(bed.app).getDatabase()
                .rawQuery("select status from library where _id=?", new String[] {String.valueOf(id)})) {
            c.moveToFirst();
            assertEquals(5, c.getInt(0));
        }
    }

    @Test
    public void sortsAndSearchesByTitle() throws Exception {
        // Waits for the bed's setup so the library table exists before rows are inserted.
        bed.awaitInitialized();
        int alpha = insert("alpha", "2024/01/01 10:00:00");
        int beta = insert("beta", "2024/02/01 10:00:00");
        StorageChooserFragment tab = TabHost.show(new StorageChooserFragment());
        TabHost host = (TabHost) tab.getActivity();
        // The default order puts the later downloaded_date first, so beta comes before alpha.
        assertEquals(beta, ((DownloadRow) tab.getListAdapter().getItem(0)).getId());

        // The options menu is built by calling the activity's panel callbacks directly, so the
        // sort item and the search view exist to be used.
        Menu menu = new MenuBuilder(host);
        host.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        host.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        shadowOf(host).clickMenuItem(Ids.sortByTitle);
        // Sorted by title, alpha comes before beta.
        assertEquals(alpha, ((DownloadRow) tab.getListAdapter().getItem(0)).getId());

        ((SearchView) menu.findItem(Ids.menuSearch).getActionView()).setQuery("bet", true);
        // Submitting "bet" filters by title, which leaves only beta.
        assertEquals(1, tab.getListAdapter().getCount());
        assertEquals(beta, ((DownloadRow) tab.getListAdapter().getItem(0)).getId());
    }

    /**
     * The download command with a link to a protected file: prepared and downloaded into the
     * library, listed in the tab; opening it asks for rights, which the stand-in refuses.
     */
    @Test
    @Config(instrumentedPackages = "app.launch2")
    public void theDownloadCommandSavesAProtectedFileWhoseRightsAreRefused() throws Exception {
        // Bytes of a protected file that the bed's server returns at the path named by the
        // download command.
        byte[] dcf = Files.readAllBytes(ExtendPlayerActivityTest.writeProtectedFile(bed.app).toPath());
        bed.server.createContext("/files/movie.wsdcf", ex -> OfflineTestBed.send(ex, dcf, null));
        bed.awaitInitialized();
        // Grants write permission and sets external storage to mounted before the download command
        // runs.
        shadowOf(bed.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(bed.app.getExternalFilesDir(null), Environment.MEDIA_MOUNTED);
        // The command is a view intent whose custom download scheme wraps the server link.
        Uri command = Uri.parse("jp.co.ixnerex.toaster-download:" + bed.base + "/files/movie.wsdcf");
        Robolectric.buildActivity(StealthLaunchActivity.class, new Intent(Intent.ACTION_VIEW, command)).create();
        // The launcher activity starts the tab activity, and building the tab activity from that
        // started intent carries the command on.
        Robolectric.buildActivity(BarTabActivity.class, shadowOf(bed.app).getNextStartedActivity()).setup();
        // Blocks until the download finishes and its row reaches status 3, the same status that
        // insert gives hand-made rows.
        int id = bed.awaitRow("select _id from library where status=3");

        StorageChooserFragment tab = TabHost.show(new StorageChooserFragment());
        DownloadRow row = (DownloadRow) tab.getListAdapter().getItem(0);
        assertEquals(id, row.getId());
        // The file is saved unchanged under media/ in the row's content folder, and its metadata
        // record holds the content type and content URI.
        assertArrayEquals(dcf, Files.readAllBytes(new File(row.getContentDir(), "media/movie.wsdcf").toPath()));
        OfflineMetadata.Record stored = OfflineMetadata.load(bed.app, id);
        assertEquals("video/mp4", stored.contentType);
        assertEquals("cid:movie-1", stored.contentUri);
        // From here each screen is built from the intent started by the one before it: detail,
        // then player, then rights check.
        tab.getListView().performItemClick(null, 0, id);
        Intent detail = shadowOf(tab.getActivity()).getNextStartedActivityForResult().intent;
        DetailActivity item = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        item.findViewById(Ids.play_button).performClick();
        Intent open = shadowOf(item).getNextStartedActivityForResult().intent;
        ShadowActivity player = shadowOf(Robolectric.buildActivity(ExtendPlayerActivity.class, open).setup().get());
        // The player starts the rights check asynchronously, so the looper is idled until that
        // start appears.
        ExtendPlayerActivityTest.idleUntil(() -> player.peekNextStartedActivityForResult() != null);
        Intent check = player.getNextStartedActivityForResult().intent;
        Activity rights = Robolectric.buildActivity(DrmRightsCheckActivity.class, check).setup().get();
        ExtendPlayerActivityTest.idleUntil(rights::isFinishing);
        // The rights check finishes by itself, with the REJECTED code as its result.
        assertEquals(AcquireStatus.REJECTED.toInt(), shadowOf(rights).getResultCode());
    }

    @Test
    public void closingTheSearchBringsTheFullListBack() throws Exception {
        bed.awaitInitialized();
        insert("alpha", "2024/01/01 10:00:00");
        insert("beta", "2024/02/01 10:00:00");
        StorageChooserFragment tab = TabHost.show(new StorageChooserFragment());
        TabHost host = (TabHost) tab.getActivity();
        Menu menu = new MenuBuilder(host);
        host.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        host.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        SearchView search = (SearchView) menu.findItem(Ids.menuSearch).getActionView();

        // No title contains gamma, so the list empties.
        search.setQuery("gamma", true);
        assertEquals(0, tab.getListAdapter().getCount());
        // The close button clears the query, and the filter is dropped with it.
        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        assertEquals(2, tab.getListAdapter().getCount());
    }

    /** A checked row that leaves the list drops out of the selection when the list reloads. */
    @Test
    public void aCheckedRowThatLeavesTheListLeavesTheSelection() throws Exception {
        bed.awaitInitialized();
        int alpha = insert("alpha", "2024/01/01 10:00:00");
        insert("beta", "2024/02/01 10:00:00");
        StorageChooserFragment tab = TabHost.show(new StorageChooserFragment());
        // Alpha is the older row, so it sits at position 1.
        assertEquals(alpha, ((DownloadRow) tab.getListAdapter().getItem(1)).getId());
        tab.getListView().setItemChecked(1, true);

        // Deleting straight in the database leaves the adapter stale until reloadLibrary queries
        // the table again.
        DatabaseProvider.getInstance(bed.app).getDatabase()
                .execSQL("delete from library where _id=?", new Object[] {alpha});
        tab.reloadLibrary();
        assertEquals(1, tab.getListAdapter().getCount());
        // The checked position of the vanished row is dropped rather than moved onto beta.
        assertEquals(0, tab.checkedPositions.size());
    }

    /** The list of all storages names each row's storage in its third text. */
    @Test
    public void theListOfAllStoragesShowsEachRowsStorage() throws Exception {
        bed.awaitInitialized();
        insert("alpha", "2024/01/01 10:00:00");
        int beta = insert("beta", "2024/02/01 10:00:00");
        // Only beta gets location 1; alpha keeps the column's default.
        DatabaseProvider.getInstance(bed.app).getDatabase()
                .execSQL("update library set location=1 where _id=?", new Object[] {beta});
        StorageChooserFragment tab = TabHost.show(new StorageChooserFragment());
        // Position 0 is beta, the newer row, shown as SD card; alpha shows Internal storage.
        assertEquals("SD card", storageText(tab, 0));
        assertEquals("Internal storage", storageText(tab, 1));
    }

    /**
     * Inflates a fresh row view for the position with no view to reuse, checks that its storage
     * text is visible, and returns that text.
     */
    private static String storageText(StorageChooserFragment tab, int position) {
        TextView text = tab.getListAdapter().getView(position, null, tab.getListView()).findViewById(Ids.rateTextId);
        assertEquals(View.VISIBLE, text.getVisibility());
        return text.getText().toString();
    }

    /**
     * Inserts a finished library row directly, with the title also used as its path, and returns
     * the row id. SQLiteDatabase.insert gives -1 on failure, which no test here expects.
     */
    private int insert(String title, String downloaded) {
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("path", title);
        row.put("status", 3);
        row.put("downloaded_date", downloaded);
        return (int) DatabaseProvider.getInstance(bed.app).getDatabase().insert("library", null, row);
    }
}
