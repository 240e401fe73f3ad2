package app.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Decodes the %-escapes and '+' of a URL query value as UTF-8.
 */
public final class UrlDecoder {
    public static UrlDecoder INSTANCE = null;

    static {
        new UrlDecoder();
    }

    private UrlDecoder() {
        INSTANCE = this;
    }

    /**
     * '+' becomes a space. A malformed %-escape throws IllegalArgumentException.
     */
    public String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }
}
