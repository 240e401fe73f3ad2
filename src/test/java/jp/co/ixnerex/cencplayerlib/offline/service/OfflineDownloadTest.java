/*
 * Robolectric tests of the offline download pipeline, each on a fresh OfflineTestBed serving a
 * one-segment DASH item from a local HTTP server. An app link "plain:<manifest URL>", optionally
 * followed by "#:<licence URL>", is parsed and handed to the prepare and download services. The
 * tests then check the library and license tables and the downloaded files. Other cases cover
 * rebuilding the library from storage, pausing through the stop setting and cancelling, and two
 * small OfflineUtils helpers.
 */
package jp.co.ixnerex.cencplayerlib.offline.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.download.settings.DownloadSettings;
import app.parcel.DatabaseProvider;
import app.parcel.DebugLog;
import app.parcel.LicenseAcquireTask;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentUtils;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

/** Getting content: parse the app link, prepare, download, check the licence, play. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {
    private OfflineTestBed bed;

    @Before
    public void setUp() throws Exception {
        bed = new OfflineTestBed();
    }

    @After
    public void tearDown() {
        bed.stop();
    }

    /**
     * Resolves an item's folder from its library row: location selects the offline root, and path
     * is the folder under it.
     */
    private File contentDir(int id) {
        try (Cursor c = DatabaseProvider.getInstance(bed.app).getDatabase()
                .rawQuery("select path, location from library where _id=?", new String[] {String.valueOf(id)})) {
            c.moveToFirst();
            return new File(OfflineContentUtils.getOfflineDir(bed.app, c.getInt(1)) + "/" + c.getString(0));
        }
    }

    @Test
    public void contentWithoutLicenceIsDownloadedAndPlayed() throws Exception {
        int id = bed.download("plain:" + bed.base + "/c/content.mpd");

        // The segment on disk must equal the 4000 served bytes exactly, and the manifest is saved
        // beside it under media/.
        assertArrayEquals(OfflineTestBed.SEGMENT, Files.readAllBytes(new File(contentDir(id), "media/seg.m4s").toPath()));
        assertTrue(new File(contentDir(id), "media/content.mpd").exists());
        // no licence server: an unlimited licence, then the player
        assertEquals(id, (int) new LicenseAcquireTask(bed.app, id).loadInBackground());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // After the licence step, registering the content starts an activity, which the shadow
        // records.
        OfflineContentUtils.registerDownloadedContent(activity, id);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void contentWithLicenceEndsWithTheRefusal() throws Exception {
        // The part after "#:" names the licence URL, which the bed answers with 403.
        int id = bed.download("plain:" + bed.base + "/c/content.mpd#:" + bed.base + "/license");

        // -1 is the task's result when acquisition fails, and the refusal is also logged as an
        // error.
        assertEquals(-1, (int) new LicenseAcquireTask(bed.app, id).loadInBackground());
        assertFalse(DebugLog.errorMessages.isEmpty());
        // A license row is still written, with an empty keyset id.
        try (Cursor c = DatabaseProvider.getInstance(bed.app).getDatabase()
                .rawQuery("select keyset_id from license", new String[0])) {
            assertTrue(c.moveToFirst());
            assertEquals("", c.getString(0));
        }
    }

    @Test
    public void initializeRebuildsTheLibraryFromStorage() throws Exception {
        int id = bed.download("plain:" + bed.base + "/c/content.mpd");
        // Captured before the rows are deleted, since contentDir needs the row.
        File dir = contentDir(id);
        DatabaseProvider.getInstance(bed.app).getDatabase().execSQL("delete from library");

        // A forced initialize turns the folder still on disk back into a library row with status
        // 3, the same path and the same location.
        InitializeService.startAction(bed.app, InitializeService.START_MODE.ACTION_FORCE_INITIALIZE);
        int rebuilt = bed.awaitRow("select _id from library where status=3 and path=?", dir.getName());
        assertEquals(dir.getPath(), contentDir(rebuilt).getPath());
    }

    @Test
    public void pauseAndCancelStopTheDownload() throws Exception {
        // start, unlike download, leaves the slow latch closed, so the segment stalls after its
        // first 2000 bytes.
        bed.start("plain:" + bed.base + "/c/content.mpd");
        // Status 2: the download is running.
        int id = bed.awaitRow("select _id from library where status=2");
        // the stop setting holds the running download back as pending
        DownloadSettings.SettingsEditor settings = DownloadSettings.openEditor(bed.app);
        settings.setStop(true);
        settings.commit();
        // Gives the engine a second to act on the stop setting while the server is still stalled.
        Thread.sleep(1000);
        // Releasing the latch lets the server send more, but the paused client has stopped
        // reading, so the file stays under 4000 bytes.
        bed.slow.countDown();
        bed.awaitRow("select _id from library where status=1 and _id=?", String.valueOf(id));
        assertTrue(new File(contentDir(id), "media/seg.m4s").length() < OfflineTestBed.SEGMENT.length);

        // a cancelled download ends without completing
        DebugLog.canceledIds.add(id);
        settings.setStop(false);
        settings.commit();
        // Polls up to 100 times 100 ms for the engine to drop the id from its download states.
        for (int i = 0; i < 100 && null != DebugLog.downloadStates.get(id); i++) {
            Thread.sleep(100);
        }
        assertEquals(null, DebugLog.downloadStates.get(id));
    }

    @Test
    public void imageUrlGivesItsSizeFromTheFragment() {
        // The fragment after # carries w and h separated by ';'; slots 1 and 2 of the result hold
        // the width and height as strings.
        String[] info = OfflineUtils.parseUriWithSize("http://cdn.example/t.jpg#w=640;h=360");

        assertEquals("640", info[1]);
        assertEquals("360", info[2]);
    }

    @Test
    public void missingFolderHasNoSize() {
        // A missing folder yields 0 rather than an error.
        assertEquals(0, OfflineUtils.getDirectorySize(new File(bed.app.getCacheDir(), "gone").getPath()));
    }
}
