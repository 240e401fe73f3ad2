package jp.co.ixnerex.toaster;

import android.app.Activity;
import android.content.Intent;

import app.launch2.MainActivityLauncher;
import app.launch2.MainOperatorFactory;

/**
 * Routes an intent from outside. A command that works on its own (player, browsers, built-in web)
 * runs at once; any other intent goes on to the main screen, which posts its command to its own
 * handler.
 */
public class IntentDispatcher {
	private final Activity activity;

	public IntentDispatcher(final Activity activity) {
		this.activity = activity;
	}

	public void dispatch(final Intent intent) {
		// A new operator is made for each intent; the main screen is started only when canResolve
		// returns false.
		if (!MainOperatorFactory.MODULE$.create(this.activity).canResolve(intent)) {
			new MainActivityLauncher(this.activity).start(intent);
		}
	}
}
