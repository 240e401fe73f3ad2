/*
 * A Scala function that resolves a Uri through a ContentSource by its scheme, and pairs the value
 * found with a location string.
 */
package app.launch2;

import android.net.Uri;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.Option;
import scala.Tuple2;

public final class UriSchemeResolver extends AbstractFunction1<Uri, Option<Tuple2<Object, String>>> implements Serializable {
    private final ContentSource<Object> resolver;

    @Override
    public final Option<Tuple2<Object, String>> apply(Uri uri) {
        String location = UriParts.MODULE$.getEncodedLocation(uri);
        return this.resolver.accepts(uri.getScheme()) ? this.resolver.lookupSecondary(Uri.parse(location).getScheme()).map(new ResolvedUri(this, Uri.parse(location))) : this.resolver.lookupPrimary(uri.getScheme()).map(new ResolvedText(this, location));
    }

    public UriSchemeResolver(ContentSource<Object> contentSource) {
        this.resolver = contentSource;
    }
}
