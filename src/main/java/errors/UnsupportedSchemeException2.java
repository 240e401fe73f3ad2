/*
 * RangeException for a URI whose scheme is not handled; the message quotes both the scheme and the
 * URI.
 */
package errors;

import java.net.URI;

import app.stream.RangeException;

public class UnsupportedSchemeException2 extends RangeException {

    public UnsupportedSchemeException2(URI uri) {
        super(uri, "Scheme '" + uri.getScheme() + "' not supported: " + uri);
    }
}
