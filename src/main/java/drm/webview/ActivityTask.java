package drm.webview;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * This class allows to run a "task" asynchronously (off usual UI thread), such
 * as some expensive work delegated to an Executor, and then deliver the result
 * straight back to an activity.
 * <ul>
 * <li>Can execute a "task" asynchronously (off usual UI thread).</li>
 * <li>A "task" is basically responsible for producing a result (value or error
 * pair).</li>
 * <li>Upon success or failure, the activity in use will receive a callback
 * on its UI thread.</li>
 * <li>The activity is only weakly referenced; results are dropped once it is
 * gone.</li>
 * </ul>
 *
 * @param <A> the type of activity to which we're going to deliver a result.
 * @param <V> the type of result to be delivered.
 */
public class ActivityTask<A extends Activity, V> {

    /**
     * Callback that receives the final result inside the UI thread.
     *
     * @param <A> the type of activity to which the task is bound.
     * @param <V> the type of result.
     */
    @FunctionalInterface
    public interface Callback<A extends Activity, V> {
        /**
         * Exactly one of result and error is meant to carry the outcome; callAndDeliver passes a
         * null error on success and a null result on failure.
         */
        void onResult(A activity, V result, Exception error);
    }

    public final Callback<A, V> callback;
    public final WeakReference<A> activityRef;

    public ActivityTask(final A activity, final Callback<A, V> callbk) {
        // Only a weak reference is kept, so a pending task does not keep a finished activity in
        // memory.
        this.activityRef = new WeakReference<>(activity);
        this.callback = callbk;
    }

    /**
     * Deliver a result (or an error) to an activity (as long as it is still
     * alive... since we use a WeakReference for it).
     *
     * @param result a result value if you've got one.
     * @param error status information and/or possible error that occured and
     *              that should be logged/notified.
     */
    public void deliver(final V result, final Exception error) {
        // If the activity has already been collected, the result is dropped and the callback never
        // runs.
        final Activity activity = this.activityRef.get();
        if (activity != null) {
            // The callback is posted to the UI thread because deliver is usually called from a
            // background thread.
            activity.runOnUiThread(() -> {
                invokeCallback(activity, result, error);
            });
        }
    }

    private void invokeCallback(final Activity activity, final V result, final Exception error) {
        // The cast holds because the reference was created from an A in the constructor.
        @SuppressWarnings("unchecked")
        final A realActivity = (A) activity;
        this.callback.onResult(realActivity, result, error);
    }

    /**
     * Call an operation, safely handle possible errors and deliver a result.
     * Assumes you've an operation to call and its purpose is to eventually
     * produce a result.
     *
     * @param callbackCode code to execute, known as the "task".
     */
    public void callAndDeliver(Callable<V> callbackCode) {
        // Any exception from the task, checked or not, is caught and delivered as the error
        // instead of escaping into the executor thread.
        try {
            final V result = callbackCode.call();
            deliver(result, null);
        } catch (Exception error) {
            deliver(null, error);
        }
    }

    /**
     * Executes a "task" and offers an easy way to deliver the result to the
     * activity.
     *
     * @param executor     a background thread pool or caller thread executor.
     * @param callbackCode a given code that produces a result, that code is
     *                     known as the "task". If an error occurs, it should
     *                     be thrown.
     */
    public void execute(Executor executor, Callable<V> callbackCode) {
        executor.execute(toRunnable(callbackCode));
    }

    /**
     * Executes a "task" in a background thread and provides easy way to delivery
     * the result into the activity.
     *
     * @param callbackCode a given code that produces a result, that code is
     *                     known as the "task". If an error occurs, it should
     *                     be thrown.
     */
    public void executeInBackground(Callable<V> callbackCode) {
        // Each call creates a new single-thread executor, so every task gets its own thread.
        Executor executor = Executors.newSingleThreadExecutor();
        execute(executor, callbackCode);
    }

    private void runCallable(Callable<V> callable) {
        callAndDeliver(callable);
    }

    /**
     * The returned Runnable calls the task and delivers its result or error when it is run.
     */
    public Runnable toRunnable(Callable<V> callable) {
        return () -> runCallable(callable);
    }
}
