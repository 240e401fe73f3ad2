package future;

import i5.k_2;
import i5.t_2;

import p5.w_2;

import app.attempt.r_2;

import s5.p_2;

import y4.a1_2;
import y4.g0_2;
import y4.g1_2;

//
// Runnable that passes a result to its handler on its executor. The result is
// stored by schedule and read back by run; failures are reported to the executor.
//
public class ExecutorTask<T> implements Runnable, t_2 {
  //
  // reference to executor
  //
  private final k_2 executor;

  //
  // handler called with the result
  //
  private final g0_2<r_2<T>, Object> handler;


  //
  // result set by schedule and retrieved by run
  //
  private r_2<T> result;

  //
  // constructor binds required variables
  //
  public ExecutorTask(k_2 executor, g0_2<r_2<T>, Object> handler) {
    this.executor = executor;
    this.handler = handler;
    this.result = null;
  }

  //
  // schedule - store the result and hand this task to the executor
  //

  public void schedule(r_2<T> r) {
    g1_2.MODULE$.M(getResult() == null);
    // Stored before execute, so run() finds it even if the executor runs this task at once on this
    // thread.
    setResult(r);
    try {
      getExecutor().execute(this);
    } catch (Throwable err) {
      a1_2<Throwable> __result;
      __result = p_2.MODULE$.b(err);
      // A throwable is handed to the executor's d only if p_2.MODULE$.b gives a value; otherwise
      // it reaches the caller.
      if (__result.isEmpty())
        throw err;
      getExecutor().d(__result.o());
      w_2 unit = w_2.b;
    }

  }

  public k_2 getExecutor() {
    return executor;
  }

  public g0_2<r_2<T>, Object> getHandler() {
    return handler;
  }

  public r_2<T> getResult() {
    return result;
  }

  public void setResult(r_2<T> result) {
    this.result = result;
  }

  //
  // run requires a result previously stored by schedule
  //
  @Override
  public void run() {
    g1_2.MODULE$.M(getResult() != null);
    try {
      // Handler failures are caught here rather than on the executor thread.
      getHandler().apply_2(getResult());
    } catch (Throwable err) {
      a1_2<Throwable> __result;
      __result = p_2.MODULE$.b(err);
      if (__result.isEmpty())
        throw err;
      getExecutor().d(__result.o());
      w_2 unit = w_2.b;
    }

  }
}
