/*
 * Builds the settings screen from an XML resource and then adjusts it. It fills empty orientation
 * and hide-tab choices with defaults, then drops the hide-tab entry. It drops the browser category
 * when the app config has an empty title. It either drops the storage category or adds a
 * storage-path list to it. While the activity is resumed, it listens for preference changes and
 * rewrites the summary of the changed list so it shows the current choice; an orientation change
 * also takes effect at once. The listener is registered in onResume and removed in onPause, so the
 * two must stay paired.
 */
package jp.co.ixnerex.toaster;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.text.TextUtils;

import java.util.ArrayList;

import app.browser.ExtraPreferences;
import app.storage3.OrientationPrefs.OrientationSetting;

import jp.co.ixnerex.toaster.download.activity.DownloadSettingActivity;
import jp.co.ixnerex.toaster.model.AppConfigHelper;
import jp.co.ixnerex.toolbox.google.analytics.PreferenceActivity_withSimpleTrack;

import unnamed.HideTabSetting;
import unnamed.StorageLocations;

public class SettingsActivity extends PreferenceActivity_withSimpleTrack
implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Storage locations for this context, set in onCreate; its paths and labels feed the
	 * storage-path list.
	 */
	private StorageLocations storage;

	private Preference findPreferenceById(final int resId) {
		return findPreferenceByKey(this.getString(resId));
	}

	private Preference findPreferenceByKey(final String key) {
		return this.getPreferenceScreen().findPreference(key);
	}

	/**
	 * Casts whatever preference the key finds, so a key bound to a non-list preference throws
	 * ClassCastException, while an absent key gives null.
	 */
	private ListPreference findListPreference(final String key) {
		return (ListPreference) this.findPreferenceByKey(key);
	}

	private void updateSummary(final String key) {
		final ListPreference pref = this.findListPreference(key);

		if (pref != null) {
			final CharSequence choice = pref.getEntry();
			// The summary is the localized prefix followed by the label of the selected entry;
			// with no selection it is set to null, which clears it.
			final String summary = TextUtils.isEmpty(choice) ? null : (this.getString(StringIds.preference_summary_prefix_current_value_is) + choice);
			pref.setSummary(summary);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Applies the saved orientation before any content is built.
		OrientationSetting.applyOrientation(this);

		this.storage = StorageLocations.of(this);
		this.addPreferencesFromResource(XmlIds.settings);

		final ListPreference prefOrientation = this.findListPreference(this.getString(StringIds.preference_key_orientation));
		// An empty stored value would leave the list with nothing selected, so it is filled with
		// the setting's default.
		if (TextUtils.isEmpty(prefOrientation.getValue())) {
			prefOrientation.setValue(new OrientationSetting(this).getDefaultValue());
		}
		final ListPreference prefHideTab = this.findListPreference(this.getString(StringIds.preference_key_hide_tab));
		if (TextUtils.isEmpty(prefHideTab.getValue())) {
			prefHideTab.setValue(new HideTabSetting(this).defaultValue());
		}
		// the hide-tab option gets a default value but is never shown
		final PreferenceGroup catDisplay = (PreferenceGroup) this.findPreferenceById(StringIds.preference_key_category_display);
		catDisplay.removePreference(prefHideTab);
		if (AppConfigHelper.getConfig().isTitleEmpty()) {
			final Preference catBrowser = this.findPreferenceById(StringIds.preference_key_category_browser);
			this.getPreferenceScreen().removePreference(catBrowser);
		}

		final Preference catStorage = this.findPreferenceById(StringIds.preference_key_category_storage);
		final ArrayList<String> pathIds = this.storage.paths();
		// With zero or one storage path there is nothing to choose, so the whole category goes;
		// otherwise a list is built that shows the labels and stores the path ids, matched by
		// index.
		if (pathIds.size() <= 1) {
			this.getPreferenceScreen().removePreference(catStorage);
		} else {
			final ArrayList<String> pathNames = this.storage.labels();

			final ListPreference prefPath = new ListPreference(this);
			prefPath.setEntries(pathNames.toArray(new String[pathNames.size()]));
			prefPath.setEntryValues(pathIds.toArray(new String[pathIds.size()]));
			prefPath.setDialogTitle(StringIds.preference_title_path);
			// The key is set in code because this preference is not in the XML; onResume and the
			// change listener look it up by this key.
			prefPath.setKey(this.getString(StringIds.preference_key_path));
			prefPath.setTitle(StringIds.preference_title_path);
			((PreferenceCategory) catStorage).addPreference(prefPath);
		}

		final Preference screenDownloadSetting = this.findPreferenceById(StringIds.preference_key_category_download);
		// Tapping the download entry opens the download settings activity through this intent.
		screenDownloadSetting.setIntent(DownloadSettingActivity.createIntent(this));

		ExtraPreferences.MODULE$.setup(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Summaries are refreshed on every resume; keys whose preferences onCreate removed, such
		// as hide-tab, are not found and updateSummary skips them.
		this.updateSummary(this.getString(StringIds.preference_key_orientation));
		this.updateSummary(this.getString(StringIds.preference_key_hide_tab));
		this.updateSummary(this.getString(StringIds.preference_key_path));

		this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		this.getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
		// Only these three keys react; any other key is ignored.
		if (key.equals(this.getString(StringIds.preference_key_orientation))) {
			OrientationSetting.applyOrientation(this);
			this.updateSummary(this.getString(StringIds.preference_key_orientation));
		} else
			if (key.equals(this.getString(StringIds.preference_key_hide_tab))) {
				this.updateSummary(this.getString(StringIds.preference_key_hide_tab));
			} else
				if (key.equals(this.getString(StringIds.preference_key_path))) {
					this.updateSummary(this.getString(StringIds.preference_key_path));
				}
	}

}
