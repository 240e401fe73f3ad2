package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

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
}
