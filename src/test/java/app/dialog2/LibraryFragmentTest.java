package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.offline.Ids;
import app.parcel.DatabaseProvider;
import app.ui.StorageChooserFragment;
import jp.co.ixnerex.cencplayerlib.offline.service.OfflineTestBed;

/** The Library tab: the downloaded items of the storage. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {
    private OfflineTestBed bed;

    @Before
    public void setUp() throws Exception {
        bed = new OfflineTestBed();
    }

    @After
    public void tearDown() {
        bed.stop();
    }

    @Test
    public void listsTheDownloadAndDeletesIt() throws Exception {
        int id = bed.download("plain:" + bed.base + "/c/content.mpd");
        StorageChooserFragment tab = TabHost.show(new StorageChooserFragment());
        assertEquals(1, tab.getListAdapter().getCount());
        DownloadRow row = (DownloadRow) tab.getListAdapter().getItem(0);
        assertEquals(id, row.getId());

        // long press starts the action mode; its delete item asks first (109)
        tab.getListView().setItemChecked(0, true);
        tab.actionMode.getMenu().performIdentifierAction(Ids.actionDelete, 0);
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialogFragment dialog = (MessageDialogFragment) tab.getFragmentManager()
                .findFragmentByTag(MessageDialogFragment.class.getSimpleName());
        assertEquals(109, dialog.callbackId);
        tab.onDialogConfirmed(dialog);

        assertEquals(0, tab.getListAdapter().getCount());
        assertFalse(new File(row.getContentDir()).exists());
        try (Cursor c = DatabaseProvider.getInstance(bed.app).getDatabase()
                .rawQuery("select status from library where _id=?", new String[] {String.valueOf(id)})) {
            c.moveToFirst();
            assertEquals(5, c.getInt(0));
        }
    }

    @Test
    public void sortsAndSearchesByTitle() throws Exception {
        bed.awaitInitialized();
        int alpha = insert("alpha", "2024/01/01 10:00:00");
        int beta = insert("beta", "2024/02/01 10:00:00");
        StorageChooserFragment tab = TabHost.show(new StorageChooserFragment());
        TabHost host = (TabHost) tab.getActivity();
        assertEquals(beta, ((DownloadRow) tab.getListAdapter().getItem(0)).getId());

        Menu menu = new MenuBuilder(host);
        host.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        host.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        shadowOf(host).clickMenuItem(Ids.sortByTitle);
        assertEquals(alpha, ((DownloadRow) tab.getListAdapter().getItem(0)).getId());

        ((SearchView) menu.findItem(Ids.menuSearch).getActionView()).setQuery("bet", true);
        assertEquals(1, tab.getListAdapter().getCount());
        assertEquals(beta, ((DownloadRow) tab.getListAdapter().getItem(0)).getId());
    }

    private int insert(String title, String downloaded) {
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("path", title);
        row.put("status", 3);
        row.put("downloaded_date", downloaded);
        return (int) DatabaseProvider.getInstance(bed.app).getDatabase().insert("library", null, row);
    }
}
