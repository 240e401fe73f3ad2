/*
 * Settings screen that loads its preferences from XML, fills in player and extra entries, and
 * keeps one ListPreference, keyed by ResIds.listPreferenceKey, bound to the shared preferences
 * while the activity is resumed. The binding is built lazily on first use under a lock and is then
 * reused: it is refreshed and bound in onResume and unbound in onPause. Start and stop go through
 * ActivityLifecycleHelper, and the base callbacks run only from startTracking and stopTracking.
 */
package jp.co.ixnerex.toaster.video;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;

import app.analytics.ActivityLifecycleHelper;
import app.analytics.ActivityTrackable;

import app.browser.ExtraPreferences;

import app.player.PreferenceSetup;

import binding.DefaultPrefHandler;
import binding.PrefBinding;
import binding.PrefBindingFactory;

import jp.co.ixnerex.toolbox.google.analytics.PreferenceActivity_withSimpleTrack;

import app.resources.ResIds;
import res.XmlResIds;

import scala.Predef$;
import scala.reflect.ClassTag$;

import binding.ViewSource;

public class SettingsActivity extends PreferenceActivity_withSimpleTrack implements ActivityTrackable {

    private PrefBinding<ListPreference> listPreferenceBinding;

    /**
     * Volatile flag checked without a lock by getPreference; initPreference checks it again under
     * the lock, so the binding is built at most once.
     */
    private volatile boolean listPreferenceBindingReady;

    {
        ActivityLifecycleHelper.onActivityCreated(this);
    }

    private PrefBinding<ListPreference> getPreference() {
        return listPreferenceBindingReady ? listPreferenceBinding : initPreference();
    }

    /**
     * Needs the preference screen to be filled already; the first call comes from onResume, which
     * runs after onCreate has loaded the XML.
     */
    private PrefBinding initPreference() {
        synchronized (this) {
            if (!listPreferenceBindingReady) {
                PrefBindingFactory binder = PrefBindingFactory.MODULE$;
                PreferenceScreen preferenceScreen = getPreferenceScreen();
                Predef$ predef = Predef$.MODULE$;
                ClassTag$ typeOps = ClassTag$.MODULE$;
                ViewSource viewSource = ViewSource.MODULE$;
                // Binds preferences for a single key, with ListPreference given as a ClassTag so
                // the binding is typed to that preference class.
                listPreferenceBinding = binder.bind(preferenceScreen, predef.wrapIntArray(new int[]{ResIds.listPreferenceKey}), typeOps.apply(ListPreference.class), viewSource.defaultSource(), DefaultPrefHandler.MODULE$);
                listPreferenceBindingReady = true;
            }
        }
        return listPreferenceBinding;
    }

    @Override
    public void onStart() {
        // Does not call super.onStart; the base start runs only when startTracking is called.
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
        // The XML must be loaded before PreferenceSetup and ExtraPreferences act on the screen.
        addPreferencesFromResource(XmlResIds.settings);
        PreferenceSetup.MODULE$.populate(getPreferenceScreen());
        ExtraPreferences.MODULE$.setup(this);
    }

    @Override
    public void onPause() {
        // Unbinds before the base pause runs, so nothing stays bound to the shared preferences
        // after the activity is paused.
        getPreference().unbind(getPreferenceScreen().getSharedPreferences());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes first so the preference shows the stored value before change binding resumes.
        getPreference().refresh();
        getPreference().bind(getPreferenceScreen().getSharedPreferences());
    }
}
