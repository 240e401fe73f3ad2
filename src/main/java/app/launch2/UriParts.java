/*
 * Singleton helper that returns the part of a Uri after its scheme, keeping any fragment.
 */
package app.launch2;

import android.net.Uri;
import android.text.TextUtils;


public final class UriParts {
    public static UriParts MODULE$ = null;

    static {
        new UriParts();
    }

    private UriParts() {
        MODULE$ = this;
    }

    public String getEncodedLocation(Uri uri) {
        String encodedSchemeSpecificPart = uri.getEncodedSchemeSpecificPart();
        if (encodedSchemeSpecificPart == null) {
            encodedSchemeSpecificPart = "";
        }
        String encodedFragment = uri.getEncodedFragment();
        return true ^ TextUtils.isEmpty(encodedFragment) ? new scala.collection.mutable.StringBuilder().append(encodedSchemeSpecificPart).append("#").append(encodedFragment).toString() : encodedSchemeSpecificPart;
    }
}
