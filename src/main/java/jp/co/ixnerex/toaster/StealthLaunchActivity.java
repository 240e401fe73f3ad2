/*
 * Forwards a launch without showing any UI. When redirects are enabled in resources and a launch
 * target matching the incoming intent accepts the redirect, it stops there; otherwise it hands the
 * intent to IntentDispatcher. It finishes itself in every case, and with no intent it only
 * finishes.
 */
package jp.co.ixnerex.toaster;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import jp.co.ixnerex.toaster.main.LaunchRedirector;
import jp.co.ixnerex.toaster.main.LaunchTargets;
import jp.co.ixnerex.toaster.main.StartRedirect;
import jp.co.ixnerex.toaster.misc.LaunchSettings;

public class StealthLaunchActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = this.getIntent();
		if (intent != null) {
			{
				final String msg = "getCallingPackage()=" + this.getCallingPackage();
			}
			final Resources resources = this.getResources();
			if (LaunchSettings.MODULE$.redirectEnabled(resources)) {
				final LaunchRedirector launcher = new LaunchRedirector(this);
				// exists runs StartRedirect on the match, if there is one, and is true only when
				// that call returns true.
				if (LaunchTargets.MODULE$.of(launcher.activity).match(intent).exists(new StartRedirect(launcher, intent))) {
					this.finish();
					return;
				}
			}
			new IntentDispatcher(this).dispatch(intent);
		}

		this.finish();
	}
}
