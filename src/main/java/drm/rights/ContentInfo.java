/*
 * Holds content metadata read from a header map, tagged with the content's URI and id. Three
 * constructors feed the same field setup: one takes the values directly, one reads a
 * HeaderInputStream and one reads a metadata.ContentInfo. getId picks the identifier that callers
 * should use.
 */
package drm.rights;

import metadata.HeaderInputStream;
import metadata.HeaderMap;
import app.stream.RightsHttp;

public class ContentInfo {
    public final String contentUri;
    public final String contentId;
    public final String name;
    public final String description;
    public final String vendor;
    public final String rightsIssuer;
    public final String iconUri;
    public final String linkUri;
    public final String bitRate;
    public final String split;
    public final String packageId;

    public ContentInfo(String contentUri, String contentId, HeaderMap headers) {
        this.contentUri = contentUri;
        this.contentId = contentId;
        
        this.name = headers.getHeader(HeaderMap.HeaderKey.Name);
        this.description = headers.getHeader(HeaderMap.HeaderKey.Description);
        this.vendor = headers.getHeader(HeaderMap.HeaderKey.Vendor);
        // Only the rights issuer and the icon URI pass through RightsHttp.encodeUrl; the other
        // headers are kept as read.
        this.rightsIssuer = RightsHttp.encodeUrl(headers.getHeader(HeaderMap.HeaderKey.RightsIssuer));
        this.iconUri = RightsHttp.encodeUrl(headers.getHeader(HeaderMap.HeaderKey.IconUri));
        this.linkUri = headers.getHeader(HeaderMap.HeaderKey.LinkUri);
        this.bitRate = headers.getHeader(HeaderMap.HeaderKey.BitRate);
        this.split = headers.getHeader(HeaderMap.HeaderKey.Split);
        this.packageId = headers.getHeader(HeaderMap.HeaderKey.PackageId);
    }

    public ContentInfo(HeaderInputStream is) {
        // The stream's kind becomes contentUri and its source becomes contentId.
        this(is.getKind(), is.getSource(), is.getHeaders());
    }

    public ContentInfo(metadata.ContentInfo info) {
        this(info.kind, info.source, info.headers);
    }
    
    public String getId() {
        // A package id, when present, takes precedence over the content id.
        return packageId == null ? contentId : packageId;
    }
}
