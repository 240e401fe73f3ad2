/*
 * Shows the About preference screen and fills the version preference's summary with the version
 * name read through ToastMessenger. onStart and onStop hand off to ActivityLifecycleHelper, and
 * the superclass onStart and onStop are reached only through startTracking and stopTracking.
 */
package jp.co.ixnerex.toaster.misc;

import android.os.Bundle;
import android.preference.Preference;

import app.analytics.ActivityLifecycleHelper;
import app.analytics.ActivityTrackable;

import jp.co.ixnerex.toolbox.google.analytics.PreferenceActivity_withSimpleTrack;

import resources.PreferenceXml;
import app.resources.ResIds;

import app.storage3.ToastMessenger;

public class AboutPrefActivity extends PreferenceActivity_withSimpleTrack implements ActivityTrackable {

    public AboutPrefActivity() {
        ActivityLifecycleHelper.onActivityCreated(this);
    }

    private void updateVersionSummary() {
        final ToastMessenger messenger = new ToastMessenger(this);
        final Preference preference = getPreferenceScreen()
            .findPreference(getString(ResIds.versionPrefKey));
        // The preference is looked up by key on the current screen, so this needs xmlAbout to be
        // loaded first, as onCreate does before calling here.
        preference.setSummary(getString(ResIds.versionSummary, messenger.readVersionName()));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(ResIds.aboutTitle);
        addPreferencesFromResource(PreferenceXml.xmlAbout);
        // Runs after addPreferencesFromResource so that the version preference exists when it is
        // looked up.
        updateVersionSummary();
    }

    @Override
    public void onStart() {
        ActivityLifecycleHelper.onActivityStart(this);
    }

    @Override
    public void onStop() {
        ActivityLifecycleHelper.onActivityStop(this);
    }

    @Override
    public void startTracking() {
        super.onStart();
    }

    @Override
    public void stopTracking() {
        super.onStop();
    }
}
