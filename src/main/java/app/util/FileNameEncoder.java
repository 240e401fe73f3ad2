package app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Turns any text, such as a content URL, into a name that is safe for a single file.
 */
public final class FileNameEncoder {
    public static final FileNameEncoder INSTANCE = new FileNameEncoder();

    private FileNameEncoder() {}

    /**
     * Percent-encodes every character outside letters, digits and ".-*_", so no path separator is
     * left; the same text always gives the same name.
     */
    public String encode(String text) {
        try {
            // UTF-8 is always supported, so the catch is not expected to run. For example, "a b/c"
            // gives "a+b%2Fc".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
