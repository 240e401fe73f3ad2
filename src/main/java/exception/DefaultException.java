package exception;

/**
 * Its implicit super call reaches ChainedException(), leaving getMessage null.
 */
public class DefaultException extends ChainedException {
  public DefaultException(String message) {
    // The message is not passed on.
  }
}
