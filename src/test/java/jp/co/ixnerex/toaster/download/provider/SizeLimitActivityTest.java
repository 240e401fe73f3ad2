/*
 * Checks how SizeLimitActivity's dialog answers change a download row. Each test shows the dialog
 * for the row inserted in setUp, takes one answer, then counts the rows that match a selection. No
 * service is run, so the row's uri is never fetched.
 */
package jp.co.ixnerex.toaster.download.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowAlertDialog;

/** The answers of the size-limit and Wi-Fi-required dialogs change the row. */
@RunWith(RobolectricTestRunner.class)
public class SizeLimitActivityTest {
	private Application app;
	private Uri row;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(DownloadingProvider.class);
		ContentValues values = new ContentValues();
		// Port 1 is only a placeholder, because nothing downloads in these tests.
		values.put("uri", "http://127.0.0.1:1/a.bin");
		// 50 << 20 = 52428800 bytes, or 50 MiB.
		values.put("total_size", 50L << 20);
		row = app.getContentResolver().insert(DownloadsContract.LoadsTable.CONTENT_URI, values);
	}

	/**
	 * Opens the activity on the row's URI with the isWifiRequired extra, clicks the given button
	 * on the latest dialog, and idles the main looper so that any work the click posts has
	 * finished before the row is counted.
	 */
	private void answer(boolean wifiRequired, int button) {
		Intent intent = new Intent(Intent.ACTION_VIEW, row, app, SizeLimitActivity.class).putExtra("isWifiRequired", wifiRequired);
		Robolectric.buildActivity(SizeLimitActivity.class, intent).setup();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A query on the single-row URI with an extra selection returns either 0 or 1 rows.
	 */
	private int count(String selection) {
		try (Cursor c = app.getContentResolver().query(row, null, selection, null, null)) {
			return c.getCount();
		}
	}

	@Test
	public void startNowBypassesTheSizeLimit() {
		answer(false, DialogInterface.BUTTON_POSITIVE);
		// With Wi-Fi not required, the positive answer sets bypass_size_limit to 1 on the row.
		assertEquals(1, count("bypass_size_limit = 1"));
	}

	@Test
	public void cancelOfAWifiOnlyDownloadDeletesTheRow() {
		answer(true, DialogInterface.BUTTON_NEGATIVE);
		// With Wi-Fi required, the negative answer deletes the row, so even an unfiltered query
		// finds nothing.
		assertEquals(0, count(null));
	}

	@Test
	public void backOnTheDialogClosesTheScreenAndKeepsTheRow() {
		Intent intent = new Intent(Intent.ACTION_VIEW, row, app, SizeLimitActivity.class).putExtra("isWifiRequired", false);
		SizeLimitActivity activity = Robolectric.buildActivity(SizeLimitActivity.class, intent).setup().get();
		// Cancelling the dialog, as Back does, goes through no button.
		ShadowAlertDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// The screen is finishing and bypass_size_limit is still 0, so cancelling changed nothing
		// in the row.
		assertTrue(activity.isFinishing());
		assertEquals(1, count("bypass_size_limit = 0"));
	}
}
