package app.launch2;

import android.net.Uri;

import java.io.Serializable;

import p5.l_2;
import y4.g1_2;
import y4.i2_2;
import y4.k1_2;

/**
 * Pairs a looked-up value with the encoded location of the stored URI.
 */
public final class ResolvedUri extends l_2<Object, i2_2<Object, String>> implements Serializable {
    private final Uri uri;

    @Override // p5.l_2
    public final i2_2<Object, String> apply_2(Object obj) {
        // Stores the location without its scheme, as rebuilt by getEncodedLocation.
        return k1_2.MODULE$.a(g1_2.MODULE$.o(obj), UriParts.MODULE$.getEncodedLocation(this.uri));
    }

    public ResolvedUri(UriSchemeResolver uriSchemeResolver, Uri uri) {
        this.uri = uri;
    }
}
