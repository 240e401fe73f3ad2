package app.launch2;

import android.net.Uri;

import y4.a1_2;
import y4.i2_2;

/**
 * Resolves a URI, directly or as an option, to an optional (value, location) pair.
 */
public interface UriResolver2<A> {
    a1_2<i2_2<A, String>> resolve(Uri uri);

    a1_2<i2_2<A, String>> resolveSource(a1_2<Uri> option);
}
