/*
 * Typed lookup over parsed header name/value pairs: each HeaderKey stands for one header name, and
 * getHeader looks that name up in the wrapped map.
 */
package metadata;

import java.util.Map;

public class HeaderMap {
    public final Map<String, String> headers;

    public HeaderMap(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getHeader(HeaderKey headerKey) {
        // Returns null when the name is absent; with the HashMap from HeaderInputStream the name
        // must match exactly, case included.
        return headers.get(headerKey.toString());
    }

    public enum HeaderKey {
        Name("Content-Name"),
        Description("Content-Description"),
        Vendor("Content-Vendor"),
        IconUri("Icon-URI"),
        RightsIssuer("Rights-Issuer"),
        PackageId("X-Packaging-Id"),
        LinkUri("X-Link-Uri"),
        BitRate("X-Bitrate"),
        Split("X-Split");

        public final String value;

        HeaderKey(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
