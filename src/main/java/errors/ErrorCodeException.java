/*
 * Checked exception that carries a message plus a public integer code for callers to inspect.
 */
package errors;

public class ErrorCodeException extends Exception {

    public final int code;

    public ErrorCodeException(int code, String message) {
        super(message);
        this.code = code;
    }
}
