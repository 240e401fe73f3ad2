/*
 * Builds the main settings screen from several preference XML resources, adding the advanced
 * section only when the advancedEnabled boolean resource is true. The finished screen is then
 * handed to PreferenceSetup and SettingsPreferences. Three list preferences share one binding that
 * is created lazily, bound in onResume and unbound in onPause. The activity is also a StateHolder:
 * StateLifecycle attaches it in the constructor, creates it in onCreate and detaches it in
 * onDestroy. The superclass onCreate, onDestroy, onStart and onStop are reached only through
 * superOnCreate, superOnDestroy, startTracking and stopTracking.
 */
package jp.co.ixnerex.toaster.misc;

import android.os.Bundle;
import android.preference.ListPreference;

import app.analytics.ActivityLifecycleHelper;
import app.analytics.ActivityTrackable;

import binding.DefaultPrefHandler;
import binding.PrefBinding;
import binding.PrefBindingFactory;

import app.browser.SettingsPreferences;

import scala.reflect.ManifestFactory$;

import app.player.PreferenceSetup;

import jp.co.ixnerex.toolbox.google.analytics.PreferenceActivity_withSimpleTrack;

import resources.Bools;
import resources.PreferenceXml;
import app.resources.ResIds;

import state.StateHolder;
import state.StateLifecycle;

import app.storage3.VideoLoader;

import binding.ViewSource;

import scala.Predef$;

public class SettingsActivity extends PreferenceActivity_withSimpleTrack implements ActivityTrackable, StateHolder {

    /**
     * The State last passed to setState; it is null until setState is first called.
     */
    private StateHolder.State listener;

    private PrefBinding<ListPreference> listPreference;

    private volatile boolean listPreferenceReady = false;

    public SettingsActivity() {
        ActivityLifecycleHelper.onActivityCreated(this);
        // Registers this holder with StateLifecycle at construction, ahead of every lifecycle
        // callback.
        StateLifecycle.attach(this);
    }

    private PrefBinding listPreference$lzycompute() {
        synchronized (this) {
            if (!listPreferenceReady) {
                // One binding covers all three list keys; it is first built from onResume, after
                // onCreate has added every XML section, so the lookups run on a filled screen.
                listPreference = PrefBindingFactory.MODULE$.bind(
                    getPreferenceScreen(),
                    Predef$.MODULE$.wrapIntArray(
                        new int[]{ ResIds.firstListKey,
                                   ResIds.secondListKey,
                                   ResIds.thirdListKey }),
                    ManifestFactory$.MODULE$.classType(ListPreference.class),
                    ViewSource.MODULE$.source(),
                    DefaultPrefHandler.MODULE$);
                listPreferenceReady = true;
            }
        }
        return listPreference;
    }

    private PrefBinding<ListPreference> getListPreference() {
        return !listPreferenceReady
            ? listPreference$lzycompute()
            : listPreference;
    }

    @Override
    public StateHolder.State getState() {
        return listener;
    }

    @Override
    public void superOnDestroy() {
        super.onDestroy();
    }

    @Override
    public void superOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        // Only detaches from StateLifecycle; the platform onDestroy is reached through
        // superOnDestroy.
        StateLifecycle.detach(this);
    }

    @Override
    public void onPause() {
        getListPreference().unbind(getPreferenceScreen().getSharedPreferences());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getListPreference().refresh();
        getListPreference().bind(getPreferenceScreen().getSharedPreferences());
    }

    @Override
    public void setState(StateHolder.State t) {
        listener = t;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // VideoLoader is set up first, before StateLifecycle.create and before any preference XML
        // is inflated.
        VideoLoader.MODULE$.init(this);
        StateLifecycle.create(this, savedInstanceState);
        setTitle(ResIds.settingsTitle);
        addPreferencesFromResource(PreferenceXml.xmlMain);
        addPreferencesFromResource(PreferenceXml.xmlDownloadOptions);
        addPreferencesFromResource(PreferenceXml.xmlHidden);
        // Sections are appended in call order, so when present the advanced section sits between
        // the hidden section and the tail.
        if (getResources().getBoolean(Bools.advancedEnabled))
            addPreferencesFromResource(PreferenceXml.xmlAdvanced);
        addPreferencesFromResource(PreferenceXml.xmlTail);
        // Runs after every addPreferencesFromResource call, so both setup steps see all sections,
        // including the optional advanced one.
        PreferenceSetup.MODULE$.populate(getPreferenceScreen());
        new SettingsPreferences(this).setupPreferences();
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
