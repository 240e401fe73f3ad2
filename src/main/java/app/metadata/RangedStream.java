/*
 * Content info built from a header stream that also records the content length the stream reports.
 */
package app.metadata;

import drm.rights.ContentInfo;
import metadata.HeaderInputStream;

public class RangedStream extends ContentInfo {
    public final long length;

    public RangedStream(HeaderInputStream inputStream) throws java.io.IOException {
        super(inputStream);
        this.length = inputStream.getContentLength();
    }
}
