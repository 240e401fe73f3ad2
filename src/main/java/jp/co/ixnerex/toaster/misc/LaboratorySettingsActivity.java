/*
 * Shows the laboratory preference screen and keeps the video-quality list preference bound to the
 * screen's shared preferences while the activity is in the foreground. The binding is created
 * lazily on first use under the instance lock, with a volatile flag for the unlocked fast path.
 * onResume refreshes and binds it, and onPause unbinds it before the superclass pause.
 */
package jp.co.ixnerex.toaster.misc;

import android.os.Bundle;
import android.preference.ListPreference;

import binding.DefaultPrefHandler;
import binding.PrefBinding;
import binding.PrefBindingFactory;

import scala.reflect.ManifestFactory$;

import jp.co.ixnerex.toolbox.google.analytics.PreferenceActivity_withSimpleTrack;

import resources.PreferenceXml;
import app.resources.ResIds;

import binding.ViewSource;

import scala.Predef$;

public class LaboratorySettingsActivity extends PreferenceActivity_withSimpleTrack {

    private PrefBinding<ListPreference> listPreference;

    private volatile boolean listPreferenceReady = false;

    private PrefBinding listPreference$lzycompute() {
        synchronized (this) {
            if (!listPreferenceReady) {
                // Looks up ResIds.idVideoQualityAuto on the current preference screen. The first
                // call comes from onResume, after onCreate has added xmlLaboratory, so the screen
                // is already filled.
                listPreference = PrefBindingFactory.MODULE$.bind(
                    getPreferenceScreen(),
                    Predef$.MODULE$.wrapIntArray(
                        new int[]{ ResIds.idVideoQualityAuto }),
                    ManifestFactory$.MODULE$.classType(ListPreference.class),
                    ViewSource.MODULE$.source(),
                    DefaultPrefHandler.MODULE$);
                // Set after the assignment; because the flag is volatile, readers that see true
                // also see the stored binding.
                listPreferenceReady = true;
            }
        }
        return listPreference;
    }

    public PrefBinding<ListPreference> getListPreference() {
        return !listPreferenceReady
            ? listPreference$lzycompute()
            : listPreference;
    }

    @Override
    public void onPause() {
        // Pairs with the bind in onResume, so the binding is attached to the shared preferences
        // only between resume and pause.
        getListPreference().unbind(getPreferenceScreen().getSharedPreferences());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh runs before bind, so the binding is updated before it is attached to the shared
        // preferences.
        getListPreference().refresh();
        getListPreference().bind(getPreferenceScreen().getSharedPreferences());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(PreferenceXml.xmlLaboratory);
    }
}
