/*
 * RangeException raised when the DCF header at a URI cannot be loaded, with a check for whether
 * that URI uses a web scheme.
 */
package errors;

import java.net.URI;

import app.stream.RangeException;

public class DcfHeaderException extends RangeException {
    public DcfHeaderException(URI uri, Throwable cause) {
        super(uri, "Failed to load DCF header for " + uri, cause);
    }

    public boolean isHttpScheme() {
        String scheme = getUri().getScheme();
        // Comparing from the literal side returns false for a URI with no scheme instead of
        // throwing.
        return "http".equals(scheme) || "https".equals(scheme);
    }
}
