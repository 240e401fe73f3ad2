package jp.co.ixnerex.toaster.misc;

import android.content.res.Resources;

import jp.co.ixnerex.toaster.R;

/**
 * Launch options fixed in the resources.
 */
public final class LaunchSettings {
	public static LaunchSettings MODULE$ = null;

	static {
		new LaunchSettings();
	}

	private LaunchSettings() {
		MODULE$ = this;
	}

	/**
	 * True when an intent from outside may be handed to another app of the family (LaunchTargets)
	 * before this app routes it.
	 */
	public boolean redirectEnabled(final Resources resources) {
		// Read on every call, so a value that differs by configuration is picked up.
		return resources.getBoolean(R.bool.launch_redirect);
	}
}
