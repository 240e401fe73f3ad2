/*
 * Singleton whose unwrap returns any result that is not a d_2 unchanged and sends a d_2's k()
 * throwable through boxThrowable.
 */
package future;

import java.util.concurrent.ExecutionException;

import p5.d0_2;

import app.attempt.d_2;
import app.attempt.p_2;
import app.attempt.r_2;

//
// Resolves a failed result: an exception that carries a value becomes a success,
// control throwables, interruptions and errors are boxed in an ExecutionException.
//
public final class TryUnwrapper {
  private TryUnwrapper() {
    MODULE$ = this;
  }

  public static TryUnwrapper MODULE$ = null;

  static {
    new TryUnwrapper();
  }

  /**
   * The checks run in order, so a throwable that matches an earlier case never reaches a later
   * one; any other throwable that is not an Error becomes a d_2 holding it as is.
   */
  private <T> r_2<T> boxThrowable(Throwable ex) {
    r_2 __result;
    if (ex instanceof d0_2) {
      d0_2 exc = (d0_2)ex;
      __result = new p_2<>(exc.c());
    } else if (ex instanceof s5.e_2) {
      s5.e_2 err = (s5.e_2)ex;
      __result = new d_2<>(new ExecutionException("Boxed ControlThrowable", (Throwable) err));
    } else if (ex instanceof InterruptedException) {
      InterruptedException err = (InterruptedException)ex;
      __result = new d_2<>(new ExecutionException("Boxed InterruptedException", err));
    } else __result = (ex instanceof Error) ? (new d_2<>((Throwable)(new ExecutionException("Boxed Error", (Error)ex)))) : (new d_2<>(ex));
    return __result;
  }

  public <T> r_2<T> unwrap(r_2<T> r) {
    r_2 __result;
    if (r instanceof d_2) {
      d_2 failure = (d_2)r;
      __result = this.boxThrowable(failure.k());
    } else __result = r;
    return __result;
  }
}
