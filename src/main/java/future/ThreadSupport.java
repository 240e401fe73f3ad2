/*
 * Singleton set by the static block; MODULE$'s null initializer runs first because it is declared
 * earlier.
 */
package future;

public final class ThreadSupport {
  private ThreadSupport() {
    MODULE$ = this;
  }

  public static ThreadSupport MODULE$ = null;

  static {
    new ThreadSupport();
  }
}
