/*
 * Checked exception with a fixed message signalling that HDMI output is forbidden.
 */
package errors;

public class HdmiForbiddenException extends Exception {
    public HdmiForbiddenException() {
        super("HDMI output forbidden.");
    }
}
