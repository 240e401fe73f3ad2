package future;

import future.h_2;

import app.attempt.d_2;
import app.attempt.p_2;
import app.attempt.r_2;

import y4.a1_2;
import y4.q_2;

//
// Runnable that evaluates a computation and completes its promise with the outcome.
//
public class AsyncComputation<T> implements Runnable {
  private final q_2<T> supplier;
  private final h_2.b_2<T> promise;

  private final r_2 computeResult() {
    r_2 __result;
    try {
      __result = new p_2<>(this.supplier.apply());
    } catch (Throwable err) {
      a1_2<Throwable> __value;
      __value = s5.p_2.MODULE$.b(err);
      // Throwables giving an empty value escape run(), and the promise is never completed.
      if (__value.isEmpty())
        throw err;
      __result = new d_2<>(__value.o());
    }
    return __result;
  }

  public AsyncComputation(q_2<T> supplier) {
    this.supplier = supplier;
    // Each computation owns a new promise, available through getPromise before or after run.
    this.promise = new h_2.b_2<>();
  }

  //
  // promise - the promise completed with the result of this computation
  //
  public h_2.b_2<T> getPromise() {
    return promise;
  }

  //
  // run - evaluates the computation and completes the promise
  //
  @Override
  public void run() {
    // The outcome is fully computed before g is called.
    this.getPromise().g(this.computeResult());
  }
}
