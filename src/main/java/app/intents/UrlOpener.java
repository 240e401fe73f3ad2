/*
 * A context wrapper that opens a URI or a URL string with a view intent, and reports false when no
 * activity can handle it.
 */
package app.intents;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

public class UrlOpener extends ContextWrapper {
	public UrlOpener(Context base) {
		super(base);
	}

	public boolean tryStart (Intent intent) {
		try {
			startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
	
	public boolean openUri (Uri uri) {
		final Intent i = new Intent(Intent.ACTION_VIEW, uri);
		
		return tryStart(i);
	}
	
	/**
	 * Uri.parse does not validate, so a malformed string still yields an intent; it fails only if
	 * no activity handles it.
	 */
	public boolean openUrl (String url) {
		return openUri(Uri.parse(url));
	}
}
