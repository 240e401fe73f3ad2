/*
 * Keeps a value from source alive while it is in use and hands it to consumer once it has sat idle
 * for delaySeconds. Each runGuarded call holds the guard, takes the cached value or fetches a new
 * one, runs the action, then restarts the main-looper timer for the cleanup task. When the timer
 * fires with no use in progress, the cached value is cleared before consumer receives it, so the
 * next use fetches afresh.
 */
package jp.co.ixnerex.toaster.video.widget;

import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;

import scala.Option;
import scala.Option$;
import scala.None$;

public class DelayedTask<A> {
    private final int delaySeconds;
    public final scala.Function1<A, scala.runtime.BoxedUnit> consumer;
    public final scala.Function0<A> source;
    private final util.RefCounter guard;
    /**
     * None until the first fetch and again after each hand-off; in between, Some holds the value
     * shared by all uses.
     */
    private Option<A> current;
    private final Handler handler;
    private final Runnable cleanupTask;

    public DelayedTask(int delaySeconds, scala.Function1<A, scala.runtime.BoxedUnit> consumer, scala.Function0<A> source) {
        this.delaySeconds = delaySeconds;
        this.consumer = consumer;
        this.source = source;
        guard = new util.RefCounter();
        current = (Option<A>) None$.MODULE$;
        handler = new Handler(Looper.getMainLooper());
        // Hands the cached value to the consumer once no guarded use is running.
        final class CleanupTask extends scala.runtime.AbstractFunction0 implements Serializable {
            public CleanupTask() {
                super();
            }

            @Override
            public final Object apply() {
                apply$mcV$sp();
                return scala.runtime.BoxedUnit.UNIT;
            }

            @Override
            public void apply$mcV$sp() {
                // If a use still holds the guard, the hand-off is skipped; that use's own finally
                // block posts the task again.
                if (!DelayedTask.this.getGuard().isAcquired()) {
                    Option<A> pending = DelayedTask.this.getCurrent();
                    DelayedTask.this.setCurrent((Option<A>) None$.MODULE$);
                    pending.foreach(DelayedTask.this.consumer);
                }
            }
        }
        cleanupTask = lookup.RunnableFactory.MODULE$.create(new CleanupTask());
    }

    private Runnable getCleanupTask() {
        return cleanupTask;
    }

    private A fetch() {
        final class FetchThunk extends scala.runtime.AbstractFunction0<Option<A>> implements Serializable {
            public FetchThunk() {
                super();
            }

            @Override
            public final Option<A> apply() {
                return Option$.MODULE$.apply(DelayedTask.this.source.apply());
            }
        }
        // orElse evaluates the thunk only when nothing is cached. Option turns a null from source
        // into None, so the get below then throws NoSuchElementException.
        setCurrent(getCurrent().orElse(new FetchThunk()));
        return getCurrent().get();
    }

    private Handler getHandler() {
        return handler;
    }

    public util.RefCounter getGuard() {
        return guard;
    }

    public Option<A> getCurrent() {
        return current;
    }

    public void setCurrent(Option<A> current) {
        this.current = current;
    }

    public <B> B runGuarded(scala.Function1<A, B> action) {
        getGuard().acquire();
        try {
            return action.apply(fetch());
        } finally {
            getGuard().release();
            // Each use postpones the hand-off by the full delay.
            getHandler().removeCallbacks(getCleanupTask());
            // Multiplying by a long keeps the delay from overflowing int; for example, 5 seconds
            // gives 5000 ms.
            getHandler().postDelayed(getCleanupTask(), delaySeconds * 1000L);
        }
    }
}
