/*
 * Foreground service whose work for each intent is to run DeleteContentRunnable with the
 * application context. startIfNeeded starts it only after DebugLog is initialized and while no
 * instance is running, and the overrides supply the base class with the notification channel, the
 * notification, its id, the service type and whether the app is in the foreground.
 */
package jp.co.ixnerex.cencplayerlib.offline.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;

import app.offline.DrawableIds;
import app.offline.StringIds;
import app.offline.ThemeIds;

import app.parcel.DebugLog;

import jp.co.ixnerex.cencplayerlib.offline.core.ActivityLifecycleCallbacksImp;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

public class DeleteContentService extends SmartForegroundService {
    /**
     * Returns true only when a start was actually requested; false means either not initialized or
     * already running.
     */
    public static boolean startIfNeeded(Context context) {
        if (!DebugLog.initialized)
            return false;
        if (SmartForegroundService.isRunning(DeleteContentService.class))
            return false;
        Intent si = new Intent(context, DeleteContentService.class);
        // From API 26, a service started while the app may be in the background has to be started
        // with startForegroundService.
        if (26 <= Build.VERSION.SDK_INT) {
            context.startForegroundService(si);
        } else {
            context.startService(si);
        }
        return true;
    }

    @Override
    protected String getChannelId() {
        return getString(StringIds.notificationChannelId);
    }

    @Override
    protected String getChannelName() {
        return getString(StringIds.notificationChannelName);
    }

    @Override
    protected Notification createNotification() {
        // Uses the same channel id that getChannelId returns, so the notification goes to the
        // channel the base class is told about.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getChannelId())
            .setContentTitle(getString(StringIds.deleteNotificationTitle))
            .setContentText(getString(StringIds.deleteNotificationText))
            .setColor(ContextCompat.getColor(getApplicationContext(), ThemeIds.themeId));

        Resources res = getResources();
        // The same drawable is used both as the decoded large-icon bitmap and as the small icon.
        final int LARGE_ICON_RESOURCE_ID = DrawableIds.defaultLargeIcon;
        builder.setLargeIcon(
            BitmapFactory.decodeResource(res, LARGE_ICON_RESOURCE_ID))
            .setSmallIcon(LARGE_ICON_RESOURCE_ID)
        ;
        return builder.build();
    }

    @Override
    protected int getNotificationId() {
        return -5;
    }

    @Override
    protected int getServiceType() {
        // Type 2 is returned only from API 24 (N) on; older versions get 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return 2;
        return 0;
    }

    @Override
    protected boolean isInForeground() {
        // Foreground state follows whether any activity is currently active.
        return ActivityLifecycleCallbacksImp.hasActiveActivities();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // run is called directly instead of starting a Thread, so the deletion runs on whichever
        // thread the base class calls handleIntent from.
        new DeleteContentRunnable(getApplicationContext()).run();
    }
}
