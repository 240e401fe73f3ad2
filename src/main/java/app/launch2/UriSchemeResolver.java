package app.launch2;

import android.net.Uri;

import java.io.Serializable;

import p5.l_2;
import y4.a1_2;
import y4.i2_2;

/**
 * Maps a URI to an optional (value, location) pair.
 */
public final class UriSchemeResolver extends l_2<Uri, a1_2<i2_2<Object, String>>> implements Serializable {
    private final ContentSource<Object> resolver;

    @Override // p5.l_2
    public final a1_2<i2_2<Object, String>> apply_2(Uri uri) {
        String location = UriParts.MODULE$.getEncodedLocation(uri);
        // An accepted outer scheme triggers a lookup by the inner location's scheme; otherwise the
        // outer scheme is looked up directly.
        return this.resolver.accepts(uri.getScheme()) ? this.resolver.lookupSecondary(Uri.parse(location).getScheme()).r(new ResolvedUri(this, Uri.parse(location))) : this.resolver.lookupPrimary(uri.getScheme()).r(new ResolvedText(this, location));
    }

    public UriSchemeResolver(ContentSource<Object> contentSource) {
        this.resolver = contentSource;
    }
}
