/*
 * Thread helpers for font fetching: a single-thread pool started on demand, a way to run a task
 * there and hand its result back through a handler, and a way to wait for a task with a time
 * limit. executeWithCallback captures the handler on the calling side, and CallbackRunnable runs
 * the task on the pool thread and then posts the result to that handler, so the callback runs on
 * the handler's thread instead of inside the pool task.
 */
package fontprovider;

import android.os.Handler;
import android.os.Process;

import util.Callback;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class TypefaceExecutors {

  static ThreadPoolExecutor createThreadPool(String name, int priority, int keepAliveTime) {

    ThreadFactory defaultThreadFactory = new NamedThreadFactory(name, priority);
    // Core size 0 with an unbounded queue keeps at most one worker thread, so tasks run one at a
    // time in submission order; that thread starts on demand and ends after keepAliveTime
    // milliseconds idle, e.g. 10000 gives 10 seconds.
    ThreadPoolExecutor executor = new ThreadPoolExecutor(
        0 /* corePoolSize */,
        1 /* maxPoolSize */,
        keepAliveTime /* keepAliveTime */,
        TimeUnit.MILLISECONDS /* TimeUnit for keepAliveTime */,
        new LinkedBlockingDeque<Runnable>() /* blocking queue with no max size */,
        defaultThreadFactory);
    executor.allowCoreThreadTimeOut(true);
    return executor;
  }

  private static class NamedThreadFactory implements ThreadFactory {
    private String name;
    private int priority;

    NamedThreadFactory(String name, int priority) {
      this.name = name;
      this.priority = priority;
    }

    public Thread newThread(Runnable r) {
      return new PriorityThread(r, this.name, this.priority);
    }

    private static class PriorityThread extends Thread {
      private final int priority;

      PriorityThread(Runnable runnable, String name, int priority) {
        super(runnable, name);
        this.priority = priority;
      }

      public void run() {
        // Priority is set here rather than in the constructor because
        // Process.setThreadPriority(int) changes the calling thread, which has to be the new
        // thread itself.
        Process.setThreadPriority(this.priority);
        super.run();
      }
    }
  }

  static <T> void executeWithCallback(final Executor executor,
                                      final Callable<T> callable,
                                      final Callback<T> callback) {

    final Handler callingHandler = MainThreadHandler.get();

    executor.execute(new CallbackRunnable<T>(callingHandler, callable, callback));
  }

  private static class CallbackRunnable<T> implements Runnable {
    private Callable<T> callable;
    private Callback<T> callback;
    private Handler handler;

    CallbackRunnable(Handler handler, Callable<T> callable, Callback<T> callback) {
      this.callable = callable;
      this.callback = callback;
      this.handler = handler;
    }

    public void run() {
      T result = null;

      // Callbacks therefore see null both for a failure and for a task that returned null; only
      // Exception subclasses are caught, so an Error still escapes on the pool thread.
      try {
        result = this.callable.call();
      } catch (Exception e) {
        // a failed call delivers null
      }

      final T value = result;
      final Callback<T> resultCallback = this.callback;
      this.handler.post(new Runnable() {
        public void run() {
          resultCallback.accept(value);
        }
      });
    }
  }

  static <T> T executeWithTimeout(ExecutorService executor,
                                  Callable<T> callable, final int timeoutMs)
      throws InterruptedException {
    Future<T> result = executor.submit(callable);

    try {
      try {
        // A timeout turns into InterruptedException("timeout"), so callers handle timeouts and
        // real interrupts the same way, while a failure inside the task is wrapped in
        // RuntimeException.
        return result.get((long) timeoutMs, TimeUnit.MILLISECONDS);
      } catch (ExecutionException e) {
        throw new RuntimeException(e);
      } catch (InterruptedException e) {
        throw e;
      } catch (TimeoutException e) {
        throw new InterruptedException("timeout");
      }
    } catch (Throwable t) {
      // The outer catch hands every throwable, including the ones just built, to rethrow without
      // wrapping it again.
      throw rethrow(t);
    }
  }

  // Rethrows the given throwable unchanged.
  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
    // T is inferred as an unchecked type at the call site, so this unchecked cast lets a checked
    // throwable pass without being declared; the RuntimeException return type exists only so
    // callers can write throw.
    throw (T) x;
  }

}
