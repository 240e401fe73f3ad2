/*
 * Robolectric test of DetailActivity against an item really downloaded through OfflineTestBed. The
 * screen is opened by the item's library id, and the remove action is driven through its
 * confirmation dialog. A fresh bed per test clears the database and engine state, and tearDown
 * stops it so no download outlives the test.
 */
package jp.co.ixnerex.cencplayerlib.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialog2.MessageDialogFragment;
import app.offline.Ids;
import app.parcel.DatabaseProvider;
import jp.co.ixnerex.cencplayerlib.offline.service.OfflineTestBed;

/** The detail screen of one downloaded item. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private OfflineTestBed bed;

    @Before
    public void setUp() throws Exception {
        bed = new OfflineTestBed();
    }

    @After
    public void tearDown() {
        // stop waits for queued downloads to end and destroys the started services; without it,
        // this test's server and proxy selector would stay in place for the next test.
        bed.stop();
    }

    @Test
    public void showsTheItemAndRemovesIt() throws Exception {
        // Returns the library id once the item reaches status 3 with history 1.
        int id = bed.download("plain:" + bed.base + "/c/content.mpd");
        Intent intent = new Intent(bed.app, DetailActivity.class)
                .putExtra("extra_item_id", id).putExtra("extra_is_library_fragment", true);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Lets the screen fill in the size before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) activity.findViewById(Ids.total_size)).getText().length() > 0);

        // Remove does not delete at once; it shows a confirmation dialog tagged with
        // MessageDialogFragment's simple class name.
        shadowOf(activity).clickMenuItem(Ids.menu_remove);
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialogFragment dialog = (MessageDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MessageDialogFragment.class.getSimpleName());
        // callbackId 109 identifies the remove confirmation; onDialogConfirmed is called directly
        // instead of pressing a button.
        assertEquals(109, dialog.callbackId);
        activity.onDialogConfirmed(dialog);

        assertTrue(activity.isFinishing());
        // The row must be gone or have status 5; any other surviving row fails the test.
        try (Cursor c = DatabaseProvider.getInstance(bed.app).getDatabase()
                .rawQuery("select _id from library where _id=? and status<>5", new String[] {String.valueOf(id)})) {
            assertEquals(0, c.getCount());
        }
    }
}
