package jp.co.ixnerex.toaster.download.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import download.DownloadSettings;
import jp.co.ixnerex.toaster.R;

/**
 * Settings screen for the download flags that DownloadingService reads: stop, mobile network,
 * Wi-Fi and how many downloads run at once.
 */
public class DownloadSettingActivity extends PreferenceActivity {

	public static Intent createIntent(final Context context) {
		return new Intent(context, DownloadSettingActivity.class);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The flags live in the download preferences file, not the default one, so the service's
		// listener on that file sees each change.
		getPreferenceManager().setSharedPreferencesName(DownloadSettings.getPreferencesName());
		// This must follow setSharedPreferencesName, because preferences read their stored values
		// from the file set when they are added.
		addPreferencesFromResource(R.xml.download_settings);
	}
}
