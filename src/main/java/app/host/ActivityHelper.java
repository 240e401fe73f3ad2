/*
 * Attaching calls the host's prepare, then refreshes external storage with the host cast to a
 * Context; detaching does nothing.
 */
package app.host;

import android.content.Context;

import storage.ExternalStorage;

public abstract class ActivityHelper {
	public static void attach(ContextHost hosted) {
		hosted.prepare();
		ExternalStorage.refresh((Context) hosted);
	}

	public static void detach(ContextHost hosted) {
		
	}
}
