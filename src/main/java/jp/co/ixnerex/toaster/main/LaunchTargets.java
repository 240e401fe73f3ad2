package jp.co.ixnerex.toaster.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.Arrays;
import java.util.List;

import jp.co.ixnerex.toaster.R;

import scala.None$;
import scala.Option;
import scala.Some;

/**
 * The apps a launch intent may be redirected to: those of the scheme_packages other than this one.
 */
public final class LaunchTargets {
	/**
	 * A single instance, set by the constructor that the static block runs when the class is
	 * initialised.
	 */
	public static LaunchTargets MODULE$ = null;

	static {
		new LaunchTargets();
	}

	private LaunchTargets() {
		MODULE$ = this;
	}

	public Targets of(final Activity activity) {
		return new Targets(activity);
	}

	public static final class Targets {
		private final Activity activity;

		public Targets(final Activity activity) {
			this.activity = activity;
		}

		/**
		 * The first activity of a target app that handles the intent, in the package manager's
		 * order.
		 */
		public Option<ComponentName> match(final Intent intent) {
			// Read on every match, so the list follows the current resources.
			final List<String> packages = Arrays.asList(this.activity.getResources().getStringArray(R.array.scheme_packages));
			// The delivered intent names this activity, so the query drops the component.
			for (final ResolveInfo info : this.activity.getPackageManager().queryIntentActivities(new Intent(intent).setComponent(null), 0)) {
				final String packageName = info.activityInfo.packageName;
				// This app is skipped even if it is listed, so a launch never redirects to itself.
				if (!packageName.equals(this.activity.getPackageName()) && packages.contains(packageName)) {
					return new Some<ComponentName>(new ComponentName(packageName, info.activityInfo.name));
				}
			}
			return (Option<ComponentName>) (Option) None$.MODULE$;
		}
	}
}
