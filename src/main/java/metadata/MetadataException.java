/*
 * IOException for malformed or truncated metadata; the wrapping constructor keeps only the
 * message, not the cause.
 */
package metadata;

import java.io.IOException;

public class MetadataException extends IOException {
    public MetadataException(Exception ex) {
        super(ex.getMessage());
    }

    public MetadataException(String message) {
        super(message);
    }
}
