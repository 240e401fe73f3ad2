/*
 * Base for range errors that carry the URI involved; both constructors pass it through checkUri,
 * so a null URI fails construction with NullPointerException.
 */
package app.stream;

import java.net.URI;

public abstract class RangeException extends Exception {

	public final URI uri;

	public RangeException(final URI uri, final String errorMessage) {
		super(errorMessage);
		this.uri = checkUri(uri);
	}

	public RangeException(final URI uri, final String errorMessage, final Throwable cause) {
		super(errorMessage, cause);
		this.uri = checkUri(uri);
	}

	public final URI checkUri(final URI uri) {
		if (uri != null) {
			return uri;
		} else {
			throw new NullPointerException("URI cannot be null.");
		}
	}

	public final URI getUri() {
		return uri;
	}

}
