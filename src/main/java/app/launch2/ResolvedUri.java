/*
 * A Scala function that pairs any value with the stored Uri's encoded location from UriParts,
 * worked out at each call; UriSchemeResolver uses it for a nested Uri.
 */
package app.launch2;

import android.net.Uri;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.Predef$;
import scala.Tuple2;
import scala.Predef;

public final class ResolvedUri extends AbstractFunction1<Object, Tuple2<Object, String>> implements Serializable {
    private final Uri uri;

    @Override
    public final Tuple2<Object, String> apply(Object obj) {
        return Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(Predef$.MODULE$.ArrowAssoc(obj), UriParts.MODULE$.getEncodedLocation(this.uri));
    }

    public ResolvedUri(UriSchemeResolver uriSchemeResolver, Uri uri) {
        this.uri = uri;
    }
}
