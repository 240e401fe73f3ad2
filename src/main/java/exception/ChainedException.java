/*
 * Checked exception whose cause lives in its own field, set after construction through setCause
 * and returned by the overridden getCause.
 */
package exception;

public class ChainedException extends Exception {

  private Throwable cause = null;

  public ChainedException() {
    this(null);
  }

  public ChainedException(String message) {
    super(message);
  }

  private void storeCause(Throwable e) {
    cause = e;
  }

  public void setCause(Throwable e) {
    storeCause(e);
  }

  @Override
  public Throwable getCause() {
    return cause;
  }
}
