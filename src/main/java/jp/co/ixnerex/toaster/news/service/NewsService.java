/*
 * Runs the news job loop in the background as a started service that cannot be bound. onCreate
 * starts a background HandlerThread, and each start command posts one job message to a JobHandler
 * on that thread's looper. The handler and its looper reference are both built lazily on first
 * use, and onDestroy quits the looper so that the thread ends.
 */
package jp.co.ixnerex.toaster.news.service;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

public class NewsService extends Service {

    private Looper threadLooper = null;

    private JobHandler handler;

    private Looper handlerLooper;

    /**
     * Bit 1 set means handlerLooper is ready, and bit 2 set means handler is ready; both are read
     * without a lock and set under one.
     */
    private volatile byte initFlags;

    private JobHandler initHandler() {
        synchronized (this) {
            if (((byte) (((byte) initFlags) & 2)) == 0) {
                // Needs threadLooper, which onCreate sets, so the handler must not be first
                // requested before onCreate has run.
                handler = new JobHandler(getHandlerLooper(), this);
                initFlags = (byte) (initFlags | 2);
            }
        }
        return handler;
    }

    private Looper initHandlerLooper() {
        synchronized (this) {
            if (((byte) (((byte) initFlags) & 1)) == 0) {
                handlerLooper = getThreadLooper();
                initFlags = (byte) (initFlags | 1);
            }
        }
        return handlerLooper;
    }

    private void requestJob() {
        getHandler().enqueueMessage();
    }

    public JobHandler getHandler() {
        return (((byte) initFlags) & 2) == 0 ? initHandler() : handler;
    }

    public Looper getHandlerLooper() {
        return (((byte) initFlags) & 1) == 0 ? initHandlerLooper() : handlerLooper;
    }

    public Looper getThreadLooper() {
        return threadLooper;
    }

    public void setThreadLooper(Looper looper) {
        threadLooper = looper;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Throwing makes any bind attempt fail; the service can only be started.
        throw new UnsupportedOperationException("Cannot bind to Site News Service");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Priority 10 is Process.THREAD_PRIORITY_BACKGROUND.
        HandlerThread thread = new HandlerThread(getClass().getName(), 10);
        thread.start();
        setThreadLooper(thread.getLooper());
    }

    @Override
    public void onDestroy() {
        // Quitting the looper ends the handler thread and drops any job message still queued.
        getHandlerLooper().quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        requestJob();
        // START_STICKY asks the system to recreate the service after it is killed while started,
        // and the next start command posts a job again.
        return START_STICKY;
    }
}
