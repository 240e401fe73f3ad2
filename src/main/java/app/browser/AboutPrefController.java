/*
 * Singleton controller that connects the About preference screen to AboutPrefActivity.
 * onCreatePreferences inflates the preference XML and looks up the preference whose key is the
 * string for ResIds.aboutPrefKey. When that preference exists, it is given an Intent that opens
 * AboutPrefActivity. The activity class reaches ActivityLauncher through the ClassTag passed to
 * the superclass, and PreferenceBinder reaches createLauncher through MODULE$.
 */
package app.browser;

import android.preference.Preference;

import scala.runtime.BoxedUnit;
import app.intents.IntentFactory;
import scala.Option$;
import scala.reflect.ClassTag$;
import app.resources.ResIds;
import app.resources.XmlResIds;
import binding.ViewSource;
import jp.co.ixnerex.toolbox.google.analytics.PreferenceActivity_withSimpleTrack;
import scala.runtime.AbstractFunction1;

import java.io.Serializable;

import jp.co.ixnerex.toaster.misc.AboutPrefActivity;

/** Controller for [[AboutPrefActivity]]. */

public final class AboutPrefController extends ActivityBinding<AboutPrefActivity> {

  /**
   * Set in the constructor, which the static block runs once when the class loads;
   * PreferenceBinder reads it, so it must be assigned before any binder runs.
   */
  static public AboutPrefController MODULE$ = null;
  static { new AboutPrefController(); }

  private AboutPrefController() {

    super(ClassTag$.MODULE$.apply(AboutPrefActivity.class),ViewSource.MODULE$.source());
  AboutPrefController.MODULE$ = this;

    resId = ResIds.aboutPrefKey;

  }

  final public int getResId() { return this.resId; }

  private final int resId;

  final
  public void onCreatePreferences(PreferenceActivity_withSimpleTrack fragment) {
    fragment.addPreferencesFromResource(XmlResIds.aboutPreferences);

    int prefResId = getDefaultResId();

    bindPreferences(fragment,prefResId);
  }

  final
  public void bindPreferences(PreferenceActivity_withSimpleTrack fragment, int prefResId) {
    
    // findPreference returns null when no preference has that key; Option.apply turns null into
    // None, so in that case the screen is left unchanged.
    Option$.MODULE$.apply(fragment.getPreferenceScreen().findPreference(fragment.getString(prefResId))).foreach(new PreferenceBinder(fragment));

  }

  final
  public int getDefaultResId() { return getResId(); }

  public static final class PreferenceBinder extends AbstractFunction1 implements Serializable {

    public PreferenceBinder(PreferenceActivity_withSimpleTrack fragment) {

        this.fragment = fragment;

      }

      private final PreferenceActivity_withSimpleTrack fragment;

      @Override
      public final java.lang.Object apply (java.lang.Object preference_) {
      bindIntent((Preference)preference_);
      return BoxedUnit.UNIT;
    }

      private void bindIntent(Preference preference) {
      // The fragment serves as the Context for the launcher; IntentFactory.unwrap yields the
      // Intent that the preference starts when clicked.
      preference.setIntent(IntentFactory.MODULE$.unwrap(AboutPrefController.MODULE$.createLauncher(fragment)));

      return;
    }
    }

}
