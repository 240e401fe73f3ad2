/*
 * Drives DownloadingProvider through the app's ContentResolver. The tests insert, update, query
 * and delete rows, upgrade an older on-disk table, and answer a caller from another process.
 * startedService pops the next service start recorded by the shadow application, so each check
 * uses up one start and a later null means none followed. An outside caller is simulated by
 * setting the shadow binder's calling pid and uid, and tearDown resets them so other tests run as
 * the app itself.
 */
package jp.co.ixnerex.toaster.download.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Process;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/** Rows of downloading.db through the provider, and what an outside caller may see and ask. */
@RunWith(RobolectricTestRunner.class)
public class DownloadingProviderTest {
	private Application app;
	private ContentResolver resolver;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		resolver = app.getContentResolver();
		// Created as at process start, before anything reads DownloadsContract.LoadsTable.
		Robolectric.setupContentProvider(DownloadingProvider.class);
	}

	@After
	public void tearDown() {
		ShadowBinder.reset();
	}

	/**
	 * Inserts one row with a URL, a local file, a title and an etag. The etag is a column the
	 * outside-caller test expects to stay hidden.
	 */
	private Uri insert() {
		ContentValues values = new ContentValues();
		values.put("uri", "http://127.0.0.1:1/a.bin");
		values.put("local_uri", "file:///tmp/a.bin");
		values.put("title", "a");
		values.put("etag", "\"e\"");
		return resolver.insert(DownloadsContract.LoadsTable.CONTENT_URI, values);
	}

	private String startedService() {
		android.content.Intent intent = shadowOf(app).getNextStartedService();
		// Returns null when no start is queued, so a test can assert that nothing was started.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** Job 6: a page's download of a file the app doesn't play becomes a row, saved in the selected storage. */
	@Test
	public void aPageDownloadAddsARow() {
		// The page download handler is built on the application context and given a zip URL with
		// its user agent, mime type and length of 10.
		new app.webview2.DownloadHandler(null, app).onDownloadStart("http://127.0.0.1:1/files/a.zip", "ua", null, "application/zip", 10);
		assertEquals(DownloadingService.class.getName(), startedService());
		try (Cursor c = resolver.query(DownloadsContract.LoadsTable.CONTENT_URI, null, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("http://127.0.0.1:1/files/a.zip", c.getString(c.getColumnIndexOrThrow("uri")));
			// The local file name is a.zip, taken from the URL's last segment, under a storage
			// directory.
			assertTrue(c.getString(c.getColumnIndexOrThrow("local_uri")).matches("file:///.+/a\\.zip"));
		}
	}

	@Test
	public void insertQueryUpdateDeleteAndFlaggedChangesStartTheService() {
		Uri row = insert();
		assertEquals(DownloadingService.class.getName(), startedService());

		ContentValues title = new ContentValues();
		title.put("title", "b");
		// Changing only the title updates exactly one row and starts no service.
		assertEquals(1, resolver.update(row, title, null, null));
		assertNull(startedService());

		ContentValues pause = new ContentValues();
		pause.put("control", 1);
		// A change to control, unlike the title change above, starts the service again.
		resolver.update(row, pause, null, null);
		assertEquals(DownloadingService.class.getName(), startedService());

		try (Cursor c = resolver.query(row, null, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("b", c.getString(c.getColumnIndexOrThrow("title")));
			assertEquals(1, c.getInt(c.getColumnIndexOrThrow("control")));
			// total_size was never given, so the row holds -1 for it.
			assertEquals(-1, c.getLong(c.getColumnIndexOrThrow("total_size")));
		}
		// A control value out of range is refused.
		pause.put("control", 7);
		// A control of 1 was accepted, but 7 is not, and the refusal comes as a SecurityException.
		assertThrows(SecurityException.class, () -> resolver.update(row, pause, null, null));

		assertEquals(1, resolver.delete(row, null, null));
		try (Cursor c = resolver.query(DownloadsContract.LoadsTable.CONTENT_URI, null, null, null, null)) {
			assertEquals(0, c.getCount());
		}
	}

	/** A database from an older version, whose table lacks a newer column, keeps its rows. */
	@Test
	public void upgradeFromAnOlderTableKeepsItsRows() {
		// The old file is written before any query touches the provider. Its table, marked as
		// version 2, has no local_uri, etag or control columns.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("downloading.db"), null);
		old.execSQL("CREATE TABLE loads ( _id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, title TEXT,"
				+ " weight BIGINT NOT NULL, created_at BIGINT NOT NULL, last_modified_timestamp BIGINT NOT NULL );");
		old.execSQL("INSERT INTO loads (uri, title, weight, created_at, last_modified_timestamp)"
				+ " VALUES ('http://127.0.0.1:1/a.bin', 'a', 1, 1, 1)");
		old.setVersion(2);
		old.close();

		try (Cursor c = resolver.query(DownloadsContract.LoadsTable.CONTENT_URI, null, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("a", c.getString(c.getColumnIndexOrThrow("title")));
		}
	}

	@Test
	public void outsideCallerSeesNoHiddenColumnAndBadSelectionsAreRefused() {
		insert();
		// A pid other than the app's own and a different uid make the call look like it comes from
		// outside the app.
		ShadowBinder.setCallingPid(Process.myPid() + 1);
		ShadowBinder.setCallingUid(12345);
		Uri loads = DownloadsContract.LoadsTable.CONTENT_URI;

		// Comparisons on visible columns, an IN list and sorting on a visible column are all still
		// allowed.
		try (Cursor c = resolver.query(loads, null, "title = ? AND status IN (0, 1)", new String[] {"a"}, "title desc")) {
			List<String> columns = Arrays.asList(c.getColumnNames());
			assertEquals(1, c.getCount());
			assertTrue(columns.contains("title"));
			assertFalse(columns.contains("etag"));
			assertFalse(columns.contains("notify_package"));
		}
		// Each refused query either names a hidden column (in the projection, the selection, a
		// quoted identifier or the sort order) or carries a SQL comment.
		assertThrows(IllegalArgumentException.class, () -> resolver.query(loads, new String[] {"etag"}, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.query(loads, null, "etag IS NOT NULL", null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.query(loads, null, "title = 'a' -- x", null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.query(loads, null, "\"etag\" = 1", null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.query(loads, null, null, null, "saved_path"));
		// Words inside a quoted literal are not columns.
		try (Cursor c = resolver.query(loads, null, "title != 'etag'", null, null)) {
			assertEquals(1, c.getCount());
		}
	}
}
