/*
 * Checked exception for a failed rights acquisition; both constructors use the fixed message
 * AcquireRightsFailure, and one also records a cause.
 */
package errors;

public class AcquireRightsException extends Exception {

    public AcquireRightsException() {
        super("AcquireRightsFailure");
    }

    public AcquireRightsException(Throwable cause) {
        super("AcquireRightsFailure", cause);
    }
}
