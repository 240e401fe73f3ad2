/*
 * Runs the copy service's housekeeping on its looper thread. Every update pass drops finished
 * jobs, starts threads for new ones, and stops the service once no jobs remain and 10 seconds have
 * passed since the last activity. Jobs reach the handler through the host callbacks, which build
 * each worker thread and request passes. A one-second timer keeps passes coming so the idle
 * countdown is rechecked, and update requests fold into one pending message.
 */
package jp.co.ixnerex.toaster.content.copy.service;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import java.util.Timer;
import java.util.TimerTask;

import app.logging.TaggedLogger;
import filecopy.TaskManager;

public class CopyServiceHandler extends Handler {

    private final TaggedLogger log = TaggedLogger.forObject(this);
    private final CopyTaskManager jobs;
    private final Service service;
    private long lastActivity;
    private Timer idleTimer;

    CopyServiceHandler(Looper looper, Service service) {
        super(looper);
        this.service = service;
        this.jobs = new CopyTaskManager(new CopyJob.JobHost() {

            @Override
            public Thread createThread(CopyJob job) {
                CopyWorker worker = new CopyWorker(job,
                        new StorageErrorFactory(getAppContext()));
                Runnable runnable = new WakeLockRunnable(worker);
                return new Thread(runnable);
            }

            @Override
            public void notifyUpdate() {
                scheduleUpdate();
            }
        });
    }

    private void stopIfIdle() {
        if (!jobs.hasNoJobs()) {
            return;
        }
        long remaining = idleRemaining();
        // A negative value means more than 10 seconds have passed since the last touch; e.g.
        // touched at 0 ms and checked at 10,500 ms gives -500.
        if (remaining < 0) {
            log.debug("calling Service#stopSelf()");
            service.stopSelf();
        } else {
            log.debug("count down to stop, "
                    + ((float) remaining) / 1000);
        }
    }

    private synchronized void startIdleTimer() {
        // The timer is created once and fires every second after a one-second delay until shutdown
        // cancels it.
        if (idleTimer != null) {
            return;
        }
        idleTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                scheduleUpdate();
            }
        };
        idleTimer.schedule(task, 1000, 1000);
    }

    private Context getAppContext() {
        return service.getApplicationContext();
    }

    private class WakeLockRunnable implements Runnable {

        private final Runnable delegate;

        WakeLockRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public void run() {
            // Each copy runs at background priority under a partial wake lock tagged with the
            // service's class name, which finally releases even if the copy throws.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            Context context = getAppContext();
            PowerManager powerManager = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                            service.getClass().getSimpleName());
            wakeLock.acquire();
            try {
                delegate.run();
            } finally {
                wakeLock.release();
            }
        }
    }

    private long idleRemaining() {
        return lastActivity + 10 * 1000 - System.currentTimeMillis();
    }

    TaskManager touchAndGetJobs() {
        touch();
        return jobs;
    }

    void touch() {
        lastActivity = System.currentTimeMillis();
        startIdleTimer();
        scheduleUpdate();
    }

    void scheduleUpdate() {
        int action = 1;
        // Skipping when a message of this kind is already queued folds many requests from jobs and
        // timers into a single pass.
        if (!hasMessages(action)) {
            sendMessage(obtainMessage(action));
        }
    }

    void shutdown() {
        if (idleTimer != null) {
            idleTimer.cancel();
        }
        getLooper().quit();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // Removal runs before startAll, so done jobs are not restarted, and before stopIfIdle,
            // so the idle check sees the trimmed list.
            jobs.removeFinished();
            jobs.startAll();
            stopIfIdle();
            return;
        }
        super.handleMessage(msg);
    }
}
