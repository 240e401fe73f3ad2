/*
 * Sends DownloadingReceiver's broadcasts the way notifications and alarms would, with
 * DownloadingProvider set up before each test. The wakeup test checks that DownloadingService is
 * started. The open test inserts a finished row that asks for a completion notification and posts
 * a notification under the row's id. It then sends the open action for that row and checks the
 * broadcast to the requesting package, the cancelled notification and the row's new visibility.
 */
package jp.co.ixnerex.toaster.download.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import download.DownloadContract;

/** The receiver's actions, sent as the notifications and the alarm send them. */
@RunWith(RobolectricTestRunner.class)
public class DownloadingReceiverTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(DownloadingProvider.class);
	}

	@Test
	public void wakeupStartsTheService() {
		app.sendBroadcast(DownloadingReceiver.DownloadIntent.DOWNLOAD_WAKEUP.createIntent(app));
		// The broadcast is delivered on the main looper, so the looper is idled before the started
		// service is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DownloadingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void openTellsTheRequesterAndHidesTheCompletedNotification() {
		ContentValues values = new ContentValues();
		values.put("uri", "http://127.0.0.1:1/a.bin");
		values.put("notify_package", "com.example.requester");
		values.put("status", DownloadContract.Status.SUCCESSFUL.toInt());
		values.put("visibility", DownloadContract.Visibility.VISIBLE_NOTIFY_COMPLETED.toInt());
		Uri row = app.getContentResolver().insert(DownloadsContract.LoadsTable.CONTENT_URI, values);
		// The row id is the last path segment of the returned URI, and it is also used as the
		// notification id.
		long id = Long.parseLong(row.getLastPathSegment());
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		// An empty notification posted under the row id gives the receiver a notification to
		// cancel.
		manager.notify((int) id, new Notification());

		app.sendBroadcast(DownloadingReceiver.DownloadIntent.DOWNLOAD_OPEN.createIntent(app).setData(row));
		shadowOf(Looper.getMainLooper()).idle();

		boolean told = false;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			// Every recorded broadcast is scanned, including the open action this test sent, and
			// any one match is enough.
			told |= DownloadContract.Action.NOTIFICATION_CLICKED.toString().equals(intent.getAction())
					&& "com.example.requester".equals(intent.getPackage())
					&& intent.getLongExtra("extra_download_id", -1) == id;
		}
		assertTrue(told);
		// No notifications remain, so the one posted under the row id was cancelled.
		assertEquals(0, shadowOf(manager).size());
		try (Cursor c = app.getContentResolver().query(row, null, null, null, null)) {
			c.moveToFirst();
			// The row's visibility changes from VISIBLE_NOTIFY_COMPLETED to VISIBLE.
			assertEquals(DownloadContract.Visibility.VISIBLE.toInt(), c.getInt(c.getColumnIndexOrThrow("visibility")));
		}
	}
}
