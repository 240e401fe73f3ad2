/*
 * Supplies the text and intents for a finished download's notification, built on the shared
 * content helpers of DownloadNotifier. Success means the status is SUCCESSFUL. It picks the
 * completed or not-completed title and makes a tap open the file rather than the download list.
 * Dismissing the notification sends the hide action.
 */
package jp.co.ixnerex.toaster.download.provider;

import android.app.PendingIntent;

import app.resources.ResIds;
import download.DownloadContract;

class CompletedNotificationContent extends DownloadNotifier.NotificationContent {
    final DownloadNotifier notifier;

    CompletedNotificationContent(DownloadNotifier provider, DownloadInfo info) {
      provider.super(info);
      notifier = provider;
    }

    String getTickerText() {
      return getStatusLabel();
   }

    String getContentTitle() {
      return notifier.getResourceString(isSuccessful() ? ResIds.downloadCompleted : ResIds.downloadNotCompleted);
    }

    boolean isSuccessful() {
      return getInfo().getStatus() == DownloadContract.Status.SUCCESSFUL;
    }

    PendingIntent getContentIntent() {
      DownloadingReceiver.DownloadIntent action = isSuccessful() ? DownloadingReceiver.DownloadIntent.DOWNLOAD_OPEN : DownloadingReceiver.DownloadIntent.DOWNLOAD_LIST;
      return createPendingIntent(action);
   }

    PendingIntent getHideIntent() {
      return createPendingIntent(DownloadingReceiver.DownloadIntent.DOWNLOAD_HIDE);
   }

}
