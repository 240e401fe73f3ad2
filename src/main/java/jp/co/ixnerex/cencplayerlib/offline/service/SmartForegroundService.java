/*
 * Base Android service that handles each start intent on its own thread while one monitor thread
 * switches the service between foreground and background. onStartCommand adds one to a static
 * count kept per subclass, creates the channel and goes foreground, starts the monitor once, then
 * handles the intent on a new thread that subtracts one when it is done. The monitor polls
 * isInForeground every 100 ms and calls stopSelf once the count for its class reaches zero or the
 * service is destroyed. As counts are keyed by subclass, isRunning lets static code such as a
 * start method check whether work of that class is still live.
 */
package jp.co.ixnerex.cencplayerlib.offline.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.util.concurrent.ConcurrentHashMap;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

/**
 * <h1>概要</h1>
 * ダウンロードなど、時間のかかるタスク用となる抽象サービスで
 * サブクラスを開始することで同時進行となるタスクを管理する。
 * <hr />
 * 複数のインテントを受け付け、フォアグラウンドで動作するサービスです。
 * {@link #runIntent(Intent)}
 * は毎回実行されますが
 * {@link #runForegroundLoop()}
 * を含むサービス起動処理は起動時一度のみ実行されます。
 * フォアグラウンド化のため起動時もしくはアプリが最前面から外れた時に開始し
 * アプリが最前面に戻ってくるとバックグランドにて継続動作します。
 * 同時進行となるタスク間で競合が発生しないよう実装サブクラスにてタスク間の処理に注意して下さい。
 * <ul>
 * <li>{@link #getChannelName()} : 通知のチャンネル名を返します。</li>
 * <li>{@link #getChannelId()} : 通知のチャンネルIDを返します。</li>
 * <li>{@link #getServiceType()} : 通知チャンネルの重要度を返します。</li>
 * <li>{@link #createNotification()} : サービスが作るnotificationです。</li>
 * <li>{@link #getNotificationId()} : サービスがnotifyで使うIDです。</li>
 * <li>{@link #isInForeground()} : フォアグラウンドにあるかの判定を返して下さい。</li>
 * <li>{@link #handleIntent(Intent)} : サービスが受け取るIntentを処理してください。</li>
 * </ul>
 **/
public abstract class SmartForegroundService extends Service {
    private static final String logTag = SmartForegroundService.class.getSimpleName();
    /**
     * A missing key means zero; entries are removed when they drop to zero.
     */
    private static ConcurrentHashMap<Class<? extends SmartForegroundService>, Integer> serviceCounts = new ConcurrentHashMap<>();
    private static final Object countLock = new Object();
    private static final Object startLock = new Object();
    private static final Object stateLock = new Object();

    /**
     * Monitor thread, created once per instance and cleared in onDestroy after it ends.
     */
    private Thread fgWorker = null;
    /**
     * Whether startForeground is in effect; read and changed under stateLock so each switch
     * happens once.
     */
    private volatile boolean inForeground = false;
    /**
     * Set by onDestroy to end the monitor loop.
     */
    private volatile boolean destroyed = false;

    /**
     * e.g. two pending intents of one subclass give a count of 2 for that class.
     */
    private void incrementCount() {
        synchronized (countLock) {
            Integer value = serviceCounts.get(this.getClass());
            if (value == null) {
                serviceCounts.put(this.getClass(), 1);
            } else {
                serviceCounts.replace(this.getClass(), value + 1);
            }
            return;
        }
    }

    /**
     * Null and zero both mean no work is pending for that class.
     */
    protected static boolean isRunning(Class<? extends SmartForegroundService> clazz) {
        synchronized (countLock) {
            Integer value = serviceCounts.get(clazz);
            return value != null && value != 0;
        }
    }

    private void runForegroundLoop() {
        //サービスはstopSelf()されるまで動作します。
        OfflineUtils.logDebug(logTag, this.getClass().getSimpleName() + "#smartForeground start");
        // Polls every 100 ms, dropping foreground while the app is visible and restoring it
        // otherwise, until every intent of this class is done or the service is destroyed.
        do {
            OfflineUtils.sleepQuietly(100);
            if (isInForeground()) {
                //フォアグランド時
                toBackground();
            } else {
                //バックグラウンド時
                toForeground();
            }
        } while (!destroyed && isRunning(this.getClass()));
        OfflineUtils.logDebug(logTag, this.getClass().getSimpleName() + "#smartForeground end");
        // stopSelf is called only after the last intent of this class finished or on destroy.
        stopSelf();
    }

    private void runIntent(Intent intent) {
        // Decremented after handling so the foreground loop sees the class as running until the
        // work ends, even if the handling throws.
        try {
            handleIntent(intent);
        } finally {
            decrementCount();
        }
    }

    /**
     * e.g. a count of 1 removes the entry, 3 becomes 2; a missing entry is left as is.
     */
    private void decrementCount() {
        synchronized (countLock) {
            Integer value = serviceCounts.get(this.getClass());
            if (value != null) {
                Integer newValue = value.intValue() - 1;
                if (newValue == 0) {
                    serviceCounts.remove(this.getClass());
                } else {
                    serviceCounts.replace(this.getClass(), newValue);
                }
            }
            return;
        }
    }

    /**
     * Runs for every start command; toForeground comes before the worker check so each start
     * reaches startForeground if the service is in background state.
     */
    private void startWorker() {
        synchronized (startLock) {
            OfflineUtils.createChannelWithImportance(getApplicationContext(), getChannelId(), getChannelName(), getServiceType());
            toForeground();
            // Only one monitor thread per service instance.
            if (fgWorker != null) {
                return;
            }
            fgWorker = new Thread(() -> runForegroundLoop());
            fgWorker.start();
        }
    }

    /**
     * Each intent gets its own thread, so several handleIntent calls can run at once.
     */
    private void startIntentThread(final Intent intent) {
        new Thread(() -> runIntent(intent)).start();
    }

    /**
     * サービスをバックグラウンドにします。
     **/
    private void toBackground() {
        synchronized (stateLock) {
            if (inForeground) {
                inForeground = false;
                if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                    stopForeground(Service.STOP_FOREGROUND_REMOVE);
                } else {
                    stopForeground(true);
                }
                OfflineUtils.logDebug(logTag, this.getClass().getSimpleName() + "#toBackground");
            }
        }
    }

    /**
     * サービスをフォアグランドにします。
     **/
    private void toForeground() {
        synchronized (stateLock) {
            if (!inForeground) {
                inForeground = true;
                //通知を作ってstartForegroundする。
                startForeground(getNotificationId(), createNotification());
                OfflineUtils.logDebug(logTag, this.getClass().getSimpleName() + "#toForeground");
            }
        }
    }

    /**
     * @return 通知のチャンネルIDを返します。
     **/
    protected abstract String getChannelId();

    /**
     * @return 通知チャンネルの重要度を返します。
     **/
    protected abstract int getServiceType();

    /**
     * @return 通知のチャンネル名を返します。
     **/
    protected abstract String getChannelName();

    /**
     * @return サービスが作るnotificationです。
     **/
    protected abstract Notification createNotification();

    /**
     * @return サービスがnotifyで使うIDです。
     **/
    protected abstract int getNotificationId();

    /**
     * @return フォアグラウンドにあるかの判定を返して下さい。
     **/
    protected abstract boolean isInForeground();

    /**
     * サブクラスでサービス開始インテントを処理してください。
     *
     * @param intent サービス開始のインテント
     **/
    protected abstract void handleIntent(Intent intent);

    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException(this.getClass().getSimpleName() + "#onBind do not use");
    }

    @Override
    public void onDestroy() {
        // Set before the join so the monitor exits after its current poll; onDestroy blocks until
        // then.
        destroyed = true;
        if (fgWorker != null) {
            try {
                fgWorker.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                fgWorker = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Counted before any thread starts, so the monitor sees the class as running from its
        // first check.
        incrementCount();
        startWorker();
        startIntentThread(intent);
        // START_NOT_STICKY: the system does not restart the service or redeliver intents after
        // killing it.
        return Service.START_NOT_STICKY;
    }
}
