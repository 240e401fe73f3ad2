/*
 * Settings screen for developer options. It points the preference manager at the same file
 * DevModePrefs reads, then inflates the options XML. On view creation it loads each switch and
 * text field from that file, using resource defaults where a key is missing, and mirrors edited
 * text into the summaries. It also shows the next-notice time from a separate update preferences
 * file and lets it be reset to zero. A provisioning entry runs DrmProvisioner.tryProvision on a
 * background thread.
 */
package jp.co.ixnerex.cencplayerlib.utility.devmode;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;
import androidx.preference.TwoStatePreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.device.Prefs;

import res.BoolIds;
import res.StringIds;
import res.XmlIds;

import app.util2.DrmProvisioner;

@Keep
public class DevOptionsFragment extends PreferenceFragmentCompat {
    /**
     * Suffix appended to the package name to form the update preferences file, which is separate
     * from the dev-mode file.
     */
    private static String APP_UPDATE_PREF_FILE_NAME = ".UPDATE_SUPPORT_PREF";

    /**
     * Left empty because onCreate loads the XML once the file name is set.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    /**
     * A missing value defaults to 0, which formats as the Unix epoch in the default time zone. The
     * pattern is fully numeric, so Locale.JAPAN does not change the digits.
     */
    private String getNextNoticeDate() {
        String prefsName = getContext().getPackageName() + APP_UPDATE_PREF_FILE_NAME;
        Long nextNoticeTime = Prefs.getPref(getContext(), prefsName, "pref_key_next_notice", 0L);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nextNoticeTime);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);

        return format.format(calendar.getTime());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String prefs_name = DevModePrefs.getPrefsName(getContext());
        Log.d("DEV_OPTIONS", prefs_name);
        // Must come before addPreferencesFromResource so the inflated preferences read and persist
        // into the dev-mode file rather than the default one.
        getPreferenceManager().setSharedPreferencesName(prefs_name);
        addPreferencesFromResource(XmlIds.dev_options);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored dev-mode value on every resume, so the switch matches the file.
        TwoStatePreference switchPreference =  (TwoStatePreference) findPreference(getString(StringIds.dev_mode_key_dev_mode));
        if(switchPreference != null) {
            switchPreference.setChecked(DevModePrefs.isDevModeOn(getContext()));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SwitchPreference devModePreference = (SwitchPreference) findPreference(getString(StringIds.dev_mode_key_dev_mode));
        if(devModePreference != null) {
            devModePreference.setChecked(DevModePrefs.isDevModeOn(getContext()));
            // Returning true lets the framework persist newValue.
            devModePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    devModePreference.setChecked((boolean)newValue);
                    return true;
                }
            });
        }

        String keyFlag1 = getString(StringIds.dev_mode_key_flag_1);
        SwitchPreference flag1Preference = (SwitchPreference) findPreference(keyFlag1);
        if(flag1Preference != null) {
            // When the key is absent, the default comes from a boolean resource.
            flag1Preference.setChecked(DevModePrefs.getPref(getContext(), keyFlag1, getResources().getBoolean(BoolIds.default_flag_1)));
        }

        String keyText1 = getString(StringIds.dev_mode_key_text_1);
        EditTextPreference textPreference1 = (EditTextPreference) findPreference(getString(StringIds.dev_mode_key_text_1));
        if(textPreference1 != null) {
            String newText = DevModePrefs.getPref(getContext(), keyText1, getString(StringIds.default_text_1));
            textPreference1.setText(newText);
            textPreference1.setSummary(newText);

            // Returning true lets the new text be saved; the summary shows it straight away.
            textPreference1.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    textPreference1.setSummary((CharSequence) newValue);
                    return true;
                }
            });
        }

        String keyFlag2 = getString(StringIds.dev_mode_key_flag_2);
        SwitchPreference flag2Preference = (SwitchPreference) findPreference(keyFlag2);
        if(flag2Preference != null) {
            flag2Preference.setChecked(DevModePrefs.getPref(getContext(), keyFlag2, getResources().getBoolean(BoolIds.default_flag_2)));
        }

        String keyText2 = getString(StringIds.dev_mode_key_text_2);
        EditTextPreference textPreference2 = (EditTextPreference) findPreference(keyText2);
        if(textPreference2 != null) {
            String newText = DevModePrefs.getPref(getContext(), keyText2, getString(StringIds.default_text_2));
            textPreference2.setText(newText);
            textPreference2.setSummary(newText);

            textPreference2.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    textPreference2.setSummary((CharSequence) newValue);
                    return true;
                }
            });
        }

        String keyText3 = getString(StringIds.dev_mode_key_text_3);
        EditTextPreference textPreference3 = (EditTextPreference) findPreference(keyText3);
        if(textPreference3 != null) {
            String newText = DevModePrefs.getPref(getContext(), keyText3, getString(StringIds.default_text_3));
            textPreference3.setText(newText);
            textPreference3.setSummary(newText);

            textPreference3.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    textPreference3.setSummary((CharSequence) newValue);
                    return true;
                }
            });
        }

        // The reset entry is wired only inside this block, so it does nothing unless the
        // next-notice entry also exists.
        EditTextPreference nextNoticePreference = (EditTextPreference) findPreference(getString(StringIds.dev_mode_key_next_notice));
        if(nextNoticePreference != null) {
            String prefsName = getContext().getPackageName() + APP_UPDATE_PREF_FILE_NAME;
            String nextNotice = getNextNoticeDate();
            nextNoticePreference.setSummary(nextNotice);
            Preference resetPreference = findPreference(getString(StringIds.dev_mode_key_reset_next_notice));
            if(resetPreference != null) {
                resetPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Storing 0 moves the notice time back to the epoch, and the summary is
                        // refreshed by reading it again. Returning false leaves the click to the
                        // preference's default handling.
                        Prefs.putPref(getContext(), prefsName, "pref_key_next_notice", 0L);
                        nextNoticePreference.setSummary(getNextNoticeDate());

                        return false;
                    }
                });
            }
        }

        Preference provisionPreference = findPreference(getString(StringIds.dev_mode_key_provision));
        if(provisionPreference != null) {
            provisionPreference.setOnPreferenceClickListener(preference->{
                // Each click creates a new single-thread executor, so provisioning runs off the
                // main thread.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(DrmProvisioner::tryProvision);
                return false;
            });
        }
    }
}
