/*
 * Base class for started services that run one unit of work per start request on its own thread
 * while showing a progress notification. onStartCommand first builds a notification and posts it
 * as the foreground one, storing its builder in notifications under the id from
 * extra_notification_id. It then starts a thread that calls doWork and then finishWork. Subclasses
 * report progress through updateProgress and updateProgressText, which edit the stored builder.
 * finishWork turns that builder into a completion notice, hands the foreground role to another
 * running request if one exists, and drops the builder; foregroundId and foreground state change
 * only inside synchronized (this).
 */
package jp.co.ixnerex.cencplayerlib.offline.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ConcurrentHashMap;

import androidx.core.app.NotificationCompat;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentUtils;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

/**
 * フォアグラウンドサービスの共通インフラ実装
 * ノーティフィケーションの生成・更新・完了処理をカプセル化しています。
 */
public abstract class ProgressForegroundService extends Service {

    /** サービスで実行する本処理を記述します */
    protected abstract void doWork(Intent i);

    /** 通知のアイコンリソースIDを返します */
    protected abstract int getSmallIconRes();
    protected abstract int getDefaultLargeIconRes();
    protected abstract String getChannelId();
    protected abstract String getChannelName();
    protected abstract int getNotificationColor();
    protected abstract int getLargeIconSize();

    /** 通知の表示テキスト定義（アプリ固有のStringIdsに対応） */
    protected abstract String getStartText();
    protected abstract String getCompletedText();
    protected abstract String getProgressText();

    /** 完了時に付与するExtrasを返します（不要ならnull） */
    protected abstract Bundle getCompletionExtras();

    /** 起動時に付与するExtrasを返します（不要ならnull） */
    protected abstract Bundle getStartExtras();

    /** 処理完了後にノーティフィケーションを削除するかどうかを制御します */
    protected abstract boolean shouldRemoveOnFinish(int notificationId);

    /**
     * One builder per running request, present from showForegroundNotification until finishWork;
     * progress updates for ids not in the map are ignored. It is concurrent because worker threads
     * and the main thread both touch it.
     */
    private ConcurrentHashMap<Integer, NotificationCompat.Builder> notifications = new ConcurrentHashMap<>();
    /** The id of the notification the service is in the foreground with. */
    private int foregroundId = 0;

    @Override
    public final IBinder onBind(Intent intent) {
        String thisClass = getClass().getSimpleName();
        throw new UnsupportedOperationException(thisClass + "#onBind do not use");
    }

    /**
     * The notification is made foreground before the thread starts, so startForeground runs within
     * this call as startForegroundService requires. START_NOT_STICKY means the service is not
     * restarted with a null Intent after being killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showForegroundNotification(intent);
        startWorkThread(intent);
        return START_NOT_STICKY;
    }

    /**
     * 処理が終わった後に呼び出されます。
     * デフォルトの完了通知。
     */
    private void showCompletion(Intent intent) {
        // アクティビティを起動するIntent
        int notificationId = intent.getIntExtra("extra_notification_id", 0);
        // Id 0 is the getIntExtra default, so it stands for a missing id and can never be used.
        if (0 == notificationId) {
            throw new IllegalArgumentException();
        }
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (null == launchIntent) {
            throw new IllegalStateException();
        }
        launchIntent.putExtra("extra_content_id", notificationId);
        Bundle completionExtras = getCompletionExtras();
        if (null != completionExtras) {
            launchIntent.putExtras(completionExtras);
        }
        // API 31 以上では FLAG_IMMUTABLE も付与
        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 31) {
            pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The notification id is the request code, so each notification has its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, launchIntent, pendingFlags);
        NotificationCompat.Builder builder = notifications.get(notificationId);
        // With no stored builder there is nothing to turn into a completion notice, so nothing is
        // posted.
        if (null == builder) {
            return;
        }
        // Builderを変更して通知を更新
        builder.setContentIntent(pendingIntent)
                .setContentText(getCompletedText())
                .setProgress(0, 0, false)
                .setAutoCancel(true)
                .setOngoing(false);
        OfflineUtils.showNotification(this, notificationId, builder.build());
    }

    private void processIntent(Intent intent) {
        doWork(intent);
        finishWork(intent);
    }

    //Foreground通知の作成
    private void showForegroundNotification(Intent intent) {
        int notificationId = intent.getIntExtra("extra_notification_id", 0);
        if (0 == notificationId) {
            throw new IllegalArgumentException();
        }
        String channelId = getChannelId();
        String channelName = getChannelName();
        String title = "";
        if (intent.hasExtra("extra_content_title")) {
            title = intent.getStringExtra("extra_content_title");
        }
        String largeIconPath = "";
        if (intent.hasExtra("extra_large_icon_path")) {
            largeIconPath = intent.getStringExtra("extra_large_icon_path");
        }
        int iconSize = getLargeIconSize();
        Bitmap largeIcon = OfflineContentUtils.decodeScaledBitmap(
                getApplicationContext(),
                iconSize,
                iconSize,
                largeIconPath,
                getDefaultLargeIconRes());

        // アクティビティを起動するIntent
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (null == launchIntent) {
            throw new IllegalStateException();
        }
        launchIntent.putExtra("extra_content_id", notificationId);
        Bundle startExtras = getStartExtras();
        if (null != startExtras) {
            launchIntent.putExtras(startExtras);
        }
        // API 31 以上では FLAG_IMMUTABLE も付与
        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 31) {
            pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, launchIntent, pendingFlags);
        // ノーティフィケーション構築
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(getStartText())
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setColor(getNotificationColor())
                .setLargeIcon(largeIcon)
                .setSmallIcon(getSmallIconRes());
        // The channel is created before startForeground because from Android 8 a notification
        // needs an existing channel.
        OfflineUtils.createChannel(getApplicationContext(), channelId, channelName);
        // Holding the lock makes the newest request the foreground one and stores its builder in
        // one step with respect to finishWork.
        synchronized (this) {
            foregroundId = notificationId;
            startForeground(notificationId, builder.build());
            // リストに保持
            notifications.put(notificationId, builder);
        }
    }

    private void startWorkThread(Intent intent) {
        // One thread per start request, so several requests can run doWork at the same time.
        new Thread(() -> {
            processIntent(intent);
        }).start();
    }

    private void finishWork(Intent intent) {
        int notificationId = intent.getIntExtra("extra_notification_id", 0);
        if (0 == notificationId) {
            throw new IllegalArgumentException();
        }
        synchronized (this) {
            // Work still running keeps the service in the foreground with its own notification; the
            // service does not leave the foreground state first, because a start from the background
            // would be refused. The completion is shown after the switch, which removes the old one.
            boolean running = false;
            // Picks any other running id; the order of a ConcurrentHashMap is unspecified. For
            // example, with 5 and 7 running and 7 in the foreground, finishing 7 sets foregroundId
            // to 5 and calls startForeground with 5's notification, and 7 then gets its completion
            // notice.
            for (Integer id : notifications.keySet()) {
                if (id != notificationId) {
                    running = true;
                    if (foregroundId == notificationId) {
                        foregroundId = id;
                        startForeground(id, notifications.get(id).build());
                    }
                    break;
                }
            }
            showCompletion(intent);
            // With no other request left, the service leaves the foreground state; DETACH, and
            // false on older APIs, keep the completion notice posted instead of removing it.
            if (!running) {
                if (26 <= Build.VERSION.SDK_INT) {
                    stopForeground(Service.STOP_FOREGROUND_DETACH);
                } else {
                    stopForeground(false);
                }
            }
            // The subclass decides whether the notice stays; the builder is removed in any case,
            // so later updates for this id are ignored.
            if (shouldRemoveOnFinish(notificationId)) {
                OfflineUtils.cancelNotification(this, notificationId);
            }
            notifications.remove(notificationId);
        }
    }

    /**
     * 通知の表示を更新します。
     * @param notificationId 通知ID
     * @param progress 進捗
     * @param max 最大値
     */
    public final void updateProgress(int notificationId, long progress, long max) {
        // Passes show as true to throttledNotify, where updateProgressText passes false.
        updateNotification(notificationId, progress, max, null, true);
    }

    /**
     * 通知の進捗とテキストを更新します。
     * @param notificationId 通知ID
     * @param progress 進捗
     * @param max 最大値
     * @param text 表示するテキスト（不要ならnull）
     */
    protected final void updateProgressText(int notificationId, long progress, long max, String text) {
        updateNotification(notificationId, progress, max, text, false);
    }

    public final void updateNotification(int notificationId, long progress, long max, String text, boolean show) {
        NotificationCompat.Builder builder = this.notifications.get(notificationId);
        if (null == builder) {
            return;
        }
        // Progress and max both zero hide the bar; any other pair sets a 0..100 bar from
        // OfflineUtils.percent, and the text becomes the progress text.
        if (0L == progress && 0L == max) {
            builder.setProgress(0, 0, false);
        } else {
            int iProgress = (int) OfflineUtils.percent(progress, max);
            builder.setProgress(100, iProgress, false)
                    .setContentText(getProgressText());
        }
        // A given text replaces the progress text set just above.
        if (null != text) {
            // 最後のエラーメッセージを考慮
            builder.setContentText(text);
        }
        OfflineUtils.throttledNotify(this, notificationId, builder.build(), show);
        // replace writes only if the key still exists, so a builder that finishWork has removed
        // meanwhile is not added back.
        this.notifications.replace(notificationId, builder);
    }
}
