/*
 * Chooses which navigation Activity class to launch, drawer style or tab style, from a navigation
 * style value kept in the default shared preferences. isDrawerEnabled compares the stored value
 * with the drawer value from resources. getTargetActivity then hands the matching activity name
 * resource and a built-in default class to ActivityClassLoader, and createRouter wraps the result
 * in an ActivityLauncher.
 */
package app.storage3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.dialog.ActivityClassLoader;
import app.resources.ResIds;
import app.browser.ActivityLauncher;

import jp.co.ixnerex.toaster.navigation.drawer.DrawerActivity;
import jp.co.ixnerex.toaster.navigation.tab.BarTabActivity;

import scala.Option$;

public class ActivityNavigator {
	
	private final Context context;
	private final SharedPreferences prefs;
	
	public ActivityNavigator(Context context) {
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	private boolean isDrawerEnabled() {
		String keyName = context.getString(ResIds.navigationStyleKey);
		String defValue = context.getString(ResIds.navigationStyleDrawer);
		// When no value is stored, the navigationStyleDefault resource is used instead, so drawer
		// mode is chosen on first run only if that resource equals the drawer value.
		String current = Option$.MODULE$.apply(getPrefs().getString(keyName, null)).getOrElse(new scala.runtime.AbstractFunction0<String>() {
			@Override
			public final String apply() {
				return getDrawerKeyName();
			}
		});
		// Null-safe equality, so a null stored value matches only a null drawer value.
		return current == null ? defValue == null : current.equals(defValue);
	}

	private SharedPreferences getPrefs() {
		return prefs;
	}
	
	public ActivityLauncher createRouter() {
		return new ActivityLauncher(getTargetActivity());
	}

    @SuppressWarnings("unchecked")
    public Class<? extends Activity> getTargetActivity() {
		String className;
		Class defaultClass;
		if (isDrawerEnabled()) {
			className = context.getString(ResIds.drawerActivityName);
			defaultClass = DrawerActivity.class;
		} else {
			className = context.getString(ResIds.tabActivityName);
			defaultClass = BarTabActivity.class;
		}
        return ActivityClassLoader.findActivityClass(className, defaultClass);
	}

	public final String getDrawerKeyName() {
		return context.getString(ResIds.navigationStyleDefault);
	}

}
