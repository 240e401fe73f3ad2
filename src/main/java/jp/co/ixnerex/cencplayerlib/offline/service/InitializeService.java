/*
 * Foreground service that runs InitializeRunnable to rebuild the offline library and then starts
 * DownloadService. startAction is the entry point: it returns early when the service is already
 * running. In force mode, it clears DebugLog.initialized and waits for the current Runner task to
 * go idle. When already initialized, it starts DownloadService from its queue instead of this
 * service.
 */
package jp.co.ixnerex.cencplayerlib.offline.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.offline.DrawableIds;
import app.offline.StringIds;
import app.offline.ThemeIds;

import app.parcel.DebugLog;

import jp.co.ixnerex.cencplayerlib.offline.core.ActivityLifecycleCallbacksImp;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

public class InitializeService extends SmartForegroundService {
    private static final String TAG = "InitializeService";

    public enum START_MODE {
        ACTION_NORMAL,
        ACTION_FORCE_INITIALIZE
    }

    /**
     * Returns true when the service was already running or has just been started, and false only
     * when initialization had already completed.
     */
    public static boolean startAction(Context currentContext, START_MODE startMode) {
        final Context context = currentContext;
        if (SmartForegroundService.isRunning(InitializeService.class)) {
            return true;
        }
        // The flags are set before the wait, and Runner.isIdle is polled every 100 ms on the
        // calling thread.
        if (START_MODE.ACTION_FORCE_INITIALIZE.equals(startMode)) {
            DebugLog.initialized = false;
            DebugLog.paused = true;
            DebugLog.resetRequested = true;

            // Waits until the running task has stopped
            while (!Runner.isIdle()) {
                OfflineUtils.sleepQuietly(100);
            }
        }
        if (DebugLog.initialized) {
            OfflineUtils.logInfo(TAG, InitializeService.class.getSimpleName() + "#startAction: already initialized");
            DownloadService.startFromQueue(context.getApplicationContext());
            return false;
        }
				Intent intent = new Intent(context, InitializeService.class);
				// From API 26 on, the service is started as a foreground service; on older
				// versions startService is used.
				if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
	        context.startForegroundService(intent);
				} else {
					context.startService(intent);
				}
        return true;
    }

    @Override
    protected String getChannelId() {
        return getString(StringIds.notificationChannelId);
    }

    @Override
    protected int getServiceType() {
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
            return 2;
        }
        return 0;
    }

    @Override
    protected String getChannelName() {
        return getString(StringIds.notificationChannelName);
    }

    @Override
    protected Notification createNotification() {

        return new NotificationCompat.Builder(getApplicationContext(), getChannelId())
            .setContentTitle(getString(StringIds.notificationTitle))
            .setContentText(getString(StringIds.notificationText))
						.setColor(ContextCompat.getColor(getApplicationContext(), ThemeIds.themeId))
            .setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableIds.notificationIcon))
            .setSmallIcon(DrawableIds.notificationIcon)
            .build();
    }

    @Override
    protected int getNotificationId() {
        // Fixed notification id for this service.
        return -2;
    }

    @Override
    protected boolean isInForeground() {
        // Whether the service counts as in the foreground is taken from whether any activity is
        // active.
        return ActivityLifecycleCallbacksImp.hasActiveActivities();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // run is called directly inside handleIntent; DownloadService starts only when doWork has
        // set DebugLog.initialized.
        Runnable main = new InitializeRunnable(getApplicationContext());
        main.run();
        if (DebugLog.initialized) {
            DownloadService.startFromQueue(getApplicationContext());
        }
    }
}
