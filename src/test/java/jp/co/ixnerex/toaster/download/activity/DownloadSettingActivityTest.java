/*
 * Opens DownloadSettingActivity and checks, through DownloadSettings' reader, that the
 * simultaneous-download flag starts on and the 3G flag starts off. It then checks that unchecking
 * and checking their boxes flips what that same reader returns.
 */
package jp.co.ixnerex.toaster.download.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import download.DownloadSettings;

/** The settings screen writes the flags that the download service reads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSettingActivityTest {

	@Test
	public void checkBoxesChangeWhatTheServiceReads() {
		Application app = RuntimeEnvironment.getApplication();
		DownloadSettingActivity activity = Robolectric
				.buildActivity(DownloadSettingActivity.class, DownloadSettingActivity.createIntent(app)).setup().get();
		// The reader is fetched once, before the boxes change. Its later answers must therefore
		// reflect the current stored values, not a copy taken here.
		DownloadSettings.SettingsReader settings = DownloadSettings.getSettingsReader(app);
		assertTrue(settings.isSimultaneous());
		assertFalse(settings.isNetwork3g());

		((CheckBoxPreference) activity.findPreference("download.simultaneously")).setChecked(false);
		((CheckBoxPreference) activity.findPreference("3g")).setChecked(true);

		assertFalse(settings.isSimultaneous());
		assertTrue(settings.isNetwork3g());
	}
}
