/*
 * Starts the foreground service that re-acquires licenses and queues requests that arrive while it
 * is busy. start launches the service at once when no instance of this class is running and the
 * queue is empty; otherwise it appends the intent, and the first queued intent schedules a handler
 * loop that launches the head of the queue once the service has stopped running. The service hands
 * each intent's PlaybackSource to RetakeLicenseRunnable and runs it synchronously on the intent
 * thread the base class creates. The other overrides supply the notification channel, the
 * notification and the foreground test.
 */
package jp.co.ixnerex.cencplayerlib.offline.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;

import app.offline.DrawableIds;
import app.offline.StringIds;
import app.offline.ThemeIds;

import app.parcel.DebugLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.ixnerex.cencplayerlib.offline.core.ActivityLifecycleCallbacksImp;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

import app.launch.PlaybackSource;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

/**
 * DRMライセンス更新サービス
 *
 * @brief DRMライセンス更新サービス
 */
public class RetakeLicenseService extends SmartForegroundService {
    /**
     * Copy-on-write list, since start and the handler loop both read and change it.
     */
    public static List<Intent> pendingIntents = new CopyOnWriteArrayList<>();
    /**
     * A no-argument Handler binds to the Looper of the thread that loads this class.
     */
    static final Handler handler = new Handler();
    private static final String logTag = RetakeLicenseService.class.getSimpleName();

    /**
     * サービス開始
     *
     * @param context Context
     * @param content コンテンツ
     **/
    public static void start(Context context, PlaybackSource content) {
        // The debug log is cleared on every request, queued or not.
        DebugLog.clearLog();

        Intent retakeLicenseIntent = new Intent(context, RetakeLicenseService.class);
        retakeLicenseIntent.putExtra("extra_app_parameters", content);
        // Also queues when the service is idle but intents are still waiting, so order is kept.
        if (!isRunning(RetakeLicenseService.class) && pendingIntents.size() <= 0) {
            startServiceCompat(context, retakeLicenseIntent);
        } else {
            pendingIntents.add(retakeLicenseIntent);
            OfflineUtils.logInfo(logTag, RetakeLicenseService.class.getSimpleName() + "#startAction: queue count: " + pendingIntents.size());
            // Only the first queued intent schedules the loop; later ones are picked up by the
            // same loop.
            if (1 == pendingIntents.size()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isRunning(RetakeLicenseService.class)) {
                            // Waits 500 ms before launching the next queued intent.
                            OfflineUtils.sleepQuietly(500);
                            Intent intent = pendingIntents.get(0);
                            pendingIntents.remove(0);
                            OfflineUtils.logInfo(logTag, RetakeLicenseService.class.getSimpleName() + "#startAction: queue count: " + pendingIntents.size());
                            startServiceCompat(context, intent);
                            // The loop ends once the queue is empty; while the service is still
                            // running it checks again every 1000 ms.
                            if (pendingIntents.size() == 0) {
                                return;
                            }
                        }
                        handler.postDelayed(this, 1000);
                    }
                }, 1000);
            }
        }
    }

    private static void startServiceCompat(Context context, Intent retakeLicenseIntent) {
        // From Android O, startForegroundService is needed, and the service must call
        // startForeground, which the base class does in startWorker.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            context.startForegroundService(retakeLicenseIntent);
        } else {
            context.startService(retakeLicenseIntent);
        }
    }

    @Override
    protected String getChannelId() {
        return getString(StringIds.notificationChannelId);
    }

    @Override
    protected int getServiceType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 通知チャンネルの重要度（IMPORTANCE_DEFAULT）
            return 3;
        } else {
            return 0;
        }
    }

    @Override
    protected String getChannelName() {
        return getString(StringIds.notificationChannelName);
    }

    @Override
    protected Notification createNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getChannelId()).setContentTitle(getString(StringIds.retakeNotificationTitle)).setContentText(getString(StringIds.retakeNotificationText)).setColor(ContextCompat.getColor(getApplicationContext(), ThemeIds.themeId));
        return builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableIds.notificationIcon)).setSmallIcon(DrawableIds.notificationIcon).build();
    }

    @Override
    protected int getNotificationId() {
        return -4;
    }

    @Override
    protected boolean isInForeground() {
        // Counts as foreground while the app has active activities.
        return ActivityLifecycleCallbacksImp.hasActiveActivities();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The extra key must match the one start writes.
        PlaybackSource content = (PlaybackSource) intent.getSerializableExtra("extra_app_parameters");
        new RetakeLicenseRunnable(this, content).run();
    }
}
