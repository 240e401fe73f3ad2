package jp.co.ixnerex.toaster.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import app.intents.UrlOpener;

/**
 * Hands a launch intent over to an activity of another app.
 */
public class LaunchRedirector {
	public final Activity activity;

	public LaunchRedirector(final Activity activity) {
		this.activity = activity;
	}

	/**
	 * False when the target cannot be started; the intent is then routed by this app.
	 */
	public boolean start(final ComponentName target, final Intent intent) {
		// The target is set on a copy, so the caller's intent keeps its own component for the
		// fallback route.
		return new UrlOpener(this.activity).tryStart(new Intent(intent).setComponent(target));
	}
}
