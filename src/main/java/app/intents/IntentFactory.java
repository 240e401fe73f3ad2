/*
 * Builds intents and wraps them in IntentStarter so callers can launch them; unwrap returns the
 * intent inside a starter. The sole instance is created during static initialization and stored in
 * MODULE$.
 */
package app.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentFactory {
	public static IntentFactory MODULE$ = null;

	static {
		new IntentFactory();
	}
	
	private IntentFactory () {
		super();
		MODULE$ = this;
	}

	/**
	 * The parameters come in the order data then action, the reverse of the Intent constructor
	 * called here.
	 */
	public IntentStarter createIntent (Uri data, String action) {
		return wrap(new Intent(action, data));
	}
	
	public IntentStarter createIntentFor (Class<?> clazz, Context context) {
		return wrap(new Intent(context, clazz));
	}
	
	public String getViewAction () {
		return Intent.ACTION_VIEW;
	}
	
	public Intent unwrap (IntentStarter wrapped) {
		return wrapped.getIntent();
	}
	
	public IntentStarter wrap (Intent intent) {
		return new IntentStarter(intent);
	}
}
