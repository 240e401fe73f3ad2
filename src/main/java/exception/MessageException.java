/*
 * ChainedException subtype that forwards its message to the parent constructor.
 */
package exception;

public class MessageException extends ChainedException {
  public MessageException(String message) {
    super(message);
  }
}
