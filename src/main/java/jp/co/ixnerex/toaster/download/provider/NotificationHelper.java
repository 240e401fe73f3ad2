/*
 * Wraps the system NotificationManager, using the application context and the download id narrowed
 * to int as the notification id. Posting and cancelling use the same id, so a later post for one
 * download replaces its earlier notification. The static cancelNotification lets DownloadInfo
 * cancel without an instance.
 */
package jp.co.ixnerex.toaster.download.provider;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

class NotificationHelper {
    private final Context context;

    NotificationHelper(Context context) {
      this.context = context.getApplicationContext();
    }

    private NotificationManager getNotificationManager() {
      return notificationManagerFor(context);
    }

    private static NotificationManager notificationManagerFor(Context context) {
      return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    Context getContext() {
      return context;
    }

    void cancel(long downloadId) {
      cancelNotification(context, downloadId);
    }
    
    void cancelAll() {
      getNotificationManager().cancelAll();
    }

    static void cancelNotification(Context context, long downloadId) {
        notificationManagerFor(context).cancel((int) downloadId);
    }

    protected void postNotification(long downloadId, Notification notification) {
      getNotificationManager().notify((int) downloadId, notification);
    }
}
