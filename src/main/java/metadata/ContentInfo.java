/*
 * Snapshot of a parsed metadata header, copied field by field from a HeaderInputStream at
 * construction.
 */
package metadata;

public class ContentInfo {
    public final int headerLength;
    public final long contentLength;
    public final String kind;
    public final String source;
    public final HeaderMap headers;
    public final byte[] checksum;

    public ContentInfo(HeaderInputStream inputStream) {
        // Taken right after the header is parsed, the bytes read so far equal the header's length.
        this.headerLength = inputStream.getBytesRead();
        this.contentLength = inputStream.getContentLength();
        this.kind = inputStream.getKind();
        this.source = inputStream.getSource();
        this.headers = inputStream.getHeaders();
        this.checksum = inputStream.getChecksum();
    }

    public String getPackageId() {
        // Falls back to the source string when no X-Packaging-Id header is present.
        String packageId = headers.getHeader(HeaderMap.HeaderKey.PackageId);
        if (packageId == null) { packageId = source; }
        return packageId;
    }
}
