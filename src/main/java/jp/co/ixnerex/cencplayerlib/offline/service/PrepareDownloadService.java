/*
 * Foreground service that prepares a download: either a new one described by a PlaybackSource or
 * the resumption of an existing content id. Each static starter puts exactly one of the two extras
 * into the Intent. handleIntent chooses the PrepareDownloadRunnable constructor by which extra is
 * present and runs it within the call. The notification text, icons, channel and fixed
 * notification id come from the SmartForegroundService methods overridden here.
 */
package jp.co.ixnerex.cencplayerlib.offline.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.launch.PlaybackSource;
import app.offline.DrawableIds;
import app.offline.StringIds;
import app.offline.ThemeIds;
import app.parcel.DebugLog;

import jp.co.ixnerex.cencplayerlib.offline.core.ActivityLifecycleCallbacksImp;

public class PrepareDownloadService extends SmartForegroundService {

    /**
     * Resume path: only the content id is sent, so handleIntent takes the existing-content branch.
     */
    public static void startDownloadById(Context c, int contentId) {
        Intent i = new Intent(c, PrepareDownloadService.class);
        i.putExtra("extra_content_id", contentId);
        if (26 <= Build.VERSION.SDK_INT) {
            c.startForegroundService(i);
        } else {
            c.startService(i);
        }
    }

    public static void startDownloadWithParams(Context c, PlaybackSource playbackSource) {
        // The shared debug log is cleared before a new download is prepared, so its messages start
        // empty.
        DebugLog.clearLog();
        Intent i = new Intent(c, PrepareDownloadService.class);
        i.putExtra("extra_app_parameters", playbackSource);
        if (26 <= Build.VERSION.SDK_INT) {
            c.startForegroundService(i);
        } else {
            c.startService(i);
        }
    }

    @Override
    protected String getChannelId() {
        return getString(StringIds.prepareChannelId);
    }

    @Override
    protected int getServiceType() {
        if (Build.VERSION.SDK_INT >= 24) {
            return 2;
        }
        return 0;
    }

    @Override
    protected String getChannelName() {
        return getString(StringIds.prepareChannelName);
    }

    @Override
    protected Notification createNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getChannelId())
                .setContentTitle(getString(StringIds.prepareTitle))
                .setContentText(getString(StringIds.prepareText))
                .setColor(ContextCompat.getColor(getApplicationContext(), ThemeIds.themeId));
        // The app icon is used both as the small icon and, decoded to a bitmap, as the large icon.
        int smallIconRes = DrawableIds.appIconRes;
        Bitmap largeIconBitmap = BitmapFactory.decodeResource(getResources(), smallIconRes);
        builder.setLargeIcon(largeIconBitmap).setSmallIcon(smallIconRes);
        return builder.build();
    }

    @Override
    protected int getNotificationId() {
        return -3;
    }

    @Override
    protected boolean isInForeground() {
        // The service counts as in the foreground while any activity is active.
        return ActivityLifecycleCallbacksImp.hasActiveActivities();
    }

    /**
     * An Intent carrying both extras or neither matches no branch and does nothing.
     */
    @Override
    protected void handleIntent(Intent intent) {
        // ★★★ 判別キーを分岐させる ★★★
        if (intent.hasExtra("extra_app_parameters") && !intent.hasExtra("extra_content_id")) {
            // [新規ダウンロード準備] Intentからパラメータを取り出す
            PlaybackSource playbackSource = (PlaybackSource) intent.getSerializableExtra("extra_app_parameters");
            // The Serializable extra is cast back to the PlaybackSource that
            // startDownloadWithParams stored.
            PrepareDownloadRunnable runnable = new PrepareDownloadRunnable(this, playbackSource);
            runnable.run();
        } else if (!intent.hasExtra("extra_app_parameters") && intent.hasExtra("extra_content_id")) {
            // [既存の再開] Intentから既存のIDを取り出す
            int contentId = intent.getIntExtra("extra_content_id", 0);
            PrepareDownloadRunnable runnable = new PrepareDownloadRunnable(this, contentId);
            runnable.run();
        }
    }
}
