/*
 * Checks that starting one screen records exactly one hit on the app's first configured tracker:
 * the test grants storage access, clears the tracker's hits, runs StorageSelectActivity through
 * its lifecycle, then reads the type and screen fields of the hit.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.R;
import jp.co.ixnerex.toaster.misc.StorageSelectActivity;

/** MyApplication installs the trackers; a screen's start reaches each of them as one app view. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Test
	public void aScreenStartIsSentToTheTracker() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		String id = app.getResources().getStringArray(R.array.analytics_tracker_ids)[0];
		Tracker tracker = GoogleAnalytics.getInstance(app).getTracker(id);
		// Cleared so only the hits made by the activity below are counted.
		tracker.hits.clear();

		// setup() drives create, start and resume, and stop() follows, so the screen's start
		// happens once.
		Robolectric.buildActivity(StorageSelectActivity.class).setup().stop();

		assertEquals(1, tracker.hits.size());
		assertEquals("appview", tracker.hits.get(0).get("&t"));
		assertEquals(StorageSelectActivity.class.getName(), tracker.hits.get(0).get("&cd"));
	}
}
