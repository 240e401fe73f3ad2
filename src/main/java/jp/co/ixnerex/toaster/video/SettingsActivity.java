package jp.co.ixnerex.toaster.video;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;

import app.analytics.ActivityLifecycleHelper;
import app.analytics.ActivityTrackable;

import links.BrowserLinks;

import app.player.PreferenceSetup;

import prefbinding.LazyPreference;
import prefbinding.PreferenceBinder;
import prefbinding.PreferenceSink;

import preference.BasePreferenceActivity;

import app.resources.ResIds;
import res.XmlResIds;

import scala.Predef$;
import scala.reflect.ClassTag$;

import source.ViewSource;

/**
 * Preference screen whose one list preference is bound to shared preferences while the activity is
 * in the foreground.
 */
public class SettingsActivity extends BasePreferenceActivity implements ActivityTrackable {

    private LazyPreference<ListPreference> listPreferenceBinding;

    private volatile boolean listPreferenceBindingReady;

    {
        ActivityLifecycleHelper.onActivityCreated(this);
    }

    private LazyPreference<ListPreference> getPreference() {
        return listPreferenceBindingReady ? listPreferenceBinding : initPreference();
    }

    /**
     * The binding reads the preference screen, so it must not be built before onCreate has loaded
     * the preferences.
     */
    private LazyPreference initPreference() {
        synchronized (this) {
            if (!listPreferenceBindingReady) {
                PreferenceBinder binder = PreferenceBinder.MODULE$;
                PreferenceScreen preferenceScreen = getPreferenceScreen();
                Predef$ predef = Predef$.MODULE$;
                ClassTag$ typeOps = ClassTag$.MODULE$;
                ViewSource viewSource = ViewSource.MODULE$;
                listPreferenceBinding = binder.bind(preferenceScreen, predef.wrapIntArray(new int[]{ResIds.listPreferenceKey}), typeOps.apply(ListPreference.class), viewSource.defaultSource(), PreferenceSink.MODULE$);
                listPreferenceBindingReady = true;
            }
        }
        return listPreferenceBinding;
    }

    @Override
    public void onStart() {
        ActivityLifecycleHelper.onActivityStart(this);
    }

    @Override
    public void startTracking() {
        super.onStart();
    }

    @Override
    public void onStop() {
        ActivityLifecycleHelper.onActivityStop(this);
    }

    @Override
    public void stopTracking() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResIds.settingsTitle);
        addPreferencesFromResource(XmlResIds.settings);
        PreferenceSetup.MODULE$.populate(getPreferenceScreen());
        BrowserLinks.MODULE$.attach(this);
    }

    /**
     * Unregistering in onPause matches the register in onResume, so no listener outlives the
     * foreground period.
     */
    @Override
    public void onPause() {
        getPreference().unregister(getPreferenceScreen().getSharedPreferences());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed before registering, so changes made while paused show before new change events
        // arrive.
        getPreference().refresh();
        getPreference().register(getPreferenceScreen().getSharedPreferences());
    }
}
