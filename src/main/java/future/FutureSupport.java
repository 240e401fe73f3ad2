/*
 * Singleton whose static block creates the instance, which the constructor stores in MODULE$.
 */
package future;

public final class FutureSupport {
  private FutureSupport() {
    MODULE$ = this;
  }

  public static FutureSupport MODULE$ = null;

  static {
    new FutureSupport();
  }
}
