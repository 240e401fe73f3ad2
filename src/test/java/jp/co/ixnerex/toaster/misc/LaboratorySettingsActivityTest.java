package jp.co.ixnerex.toaster.misc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.browser.LaboratorySettingsPage;
import app.resources.ResIds;

/** The laboratory screen, as its page opens it. */
@RunWith(RobolectricTestRunner.class)
public class LaboratorySettingsActivityTest {
    @Test
    public void theQualityChoiceIsStoredAndShown() {
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LaboratorySettingsPage.INSTANCE.launch(caller);
        LaboratorySettingsActivity activity = SettingsActivityTest.openFrom(caller, LaboratorySettingsActivity.class);

        ListPreference quality = (ListPreference) activity.getPreferenceScreen()
                .findPreference(app.getString(ResIds.idVideoQualityAuto));
        assertEquals("Auto", quality.getSummary());
        quality.setValue("high");
        assertEquals("high", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(app.getString(ResIds.idVideoQualityAuto), null));
        assertEquals("High", quality.getSummary());
    }
}
