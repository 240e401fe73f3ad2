package jp.co.ixnerex.toaster.video.widget;

import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;

import y4.a1_2;
import y4.b1_2;
import y4.y0_2;

/**
 * Caches the source's value while it is in use and hands it to consumer delaySeconds after the
 * last guarded use ends.
 */
public class DelayedTask<A> {
    private final int delaySeconds;
    public final y4.g0_2<A, p5.w_2> consumer;
    public final y4.q_2<A> source;
    private final sync.Guard guard;
    private a1_2<A> current;
    private final Handler handler;
    private final Runnable cleanupTask;

    public DelayedTask(int delaySeconds, y4.g0_2<A, p5.w_2> consumer, y4.q_2<A> source) {
        this.delaySeconds = delaySeconds;
        this.consumer = consumer;
        this.source = source;
        guard = new sync.Guard();
        // Starts empty; fetch fills it on first use.
        current = (a1_2<A>) y0_2.MODULE$;
        handler = new Handler(Looper.getMainLooper());
        // Hands the cached value to the consumer once no guarded use is running.
        final class CleanupTask extends p5.c_2 implements Serializable {
            public CleanupTask() {
                super();
            }

            @Override
            public final Object apply() {
                apply$mcV$sp();
                return p5.w_2.b;
            }

            @Override
            public void apply$mcV$sp() {
                // Skips the hand-off while a guarded use is still running; the next exit posts it
                // again.
                if (!DelayedTask.this.getGuard().isBusy()) {
                    a1_2<A> pending = DelayedTask.this.getCurrent();
                    // Cleared before consumer runs so the next fetch asks source for a fresh
                    // value.
                    DelayedTask.this.setCurrent((a1_2<A>) y0_2.MODULE$);
                    pending.foreach(DelayedTask.this.consumer);
                }
            }
        }
        cleanupTask = support.RunnableWrappers.MODULE$.toRunnable(new CleanupTask());
    }

    private Runnable getCleanupTask() {
        return cleanupTask;
    }

    private A fetch() {
        final class FetchThunk extends p5.e_2<a1_2<A>> implements Serializable {
            public FetchThunk() {
                super();
            }

            @Override
            public final a1_2<A> apply() {
                return b1_2.MODULE$.a(DelayedTask.this.source.apply());
            }
        }
        // Calls source only when nothing is cached.
        setCurrent(getCurrent().s(new FetchThunk()));
        return getCurrent().o();
    }

    private Handler getHandler() {
        return handler;
    }

    public sync.Guard getGuard() {
        return guard;
    }

    public a1_2<A> getCurrent() {
        return current;
    }

    public void setCurrent(a1_2<A> current) {
        this.current = current;
    }

    /**
     * The hand-off is rescheduled even when action throws, since it sits in finally.
     */
    public <B> B runGuarded(y4.g0_2<A, B> action) {
        getGuard().enter();
        try {
            return action.apply_2(fetch());
        } finally {
            getGuard().exit();
            // Each use postpones the hand-off by the full delay.
            getHandler().removeCallbacks(getCleanupTask());
            // Posted on the main looper, so the hand-off always runs on the main thread.
            getHandler().postDelayed(getCleanupTask(), delaySeconds * 1000L);
        }
    }
}
