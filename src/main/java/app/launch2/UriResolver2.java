/*
 * Resolves a Uri, or an optional one, to an optional pair of a value and a string.
 */
package app.launch2;

import android.net.Uri;

import scala.Option;
import scala.Tuple2;

public interface UriResolver2<A> {
    Option<Tuple2<A, String>> resolve(Uri uri);

    Option<Tuple2<A, String>> resolveSource(Option<Uri> option);
}
