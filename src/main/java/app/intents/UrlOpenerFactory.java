/*
 * Creates a UrlOpener around a context; the sole instance is made during static initialization.
 */
package app.intents;

import android.content.Context;

public final class UrlOpenerFactory {
	public static UrlOpenerFactory MODULE$ = null;

	static {
		new UrlOpenerFactory();
	}
	
	private UrlOpenerFactory () {
		super();
		MODULE$ = this;
	}

	public UrlOpener createUrlOpener (Context c) {
		return new UrlOpener(c);
	}
}
