/*
 * Turns the current set of downloads into system notifications, one per download, keyed by its id.
 * updateNotifications sorts a copy of the downloads by weight and id. It offers each download that
 * is visible to the user to both the progress path and the completed path; one needs a
 * non-terminal status and the other a terminal one, so at most one of them posts. The inner
 * NotificationContent holds title, status, progress and intent logic shared by
 * ProgressNotificationContent and CompletedNotificationContent, which reach the enclosing notifier
 * for context and strings.
 */
package jp.co.ixnerex.toaster.download.provider;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.resources.ResIds;
import download.DownloadContract;
import download.DownloadSettings;
import download.ReasonResolver;
import downloads.messages.DownloadMessages;
import jp.co.ixnerex.toaster.model.AppConfigHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Posts progress and completion notifications for downloads.
 */
class DownloadNotifier extends NotificationHelper {
  
    DownloadNotifier(Context context) {
      super(context);
    }

    /**
     * Posts only for terminal downloads marked VISIBLE_NOTIFY_COMPLETED. The ticker shows the
     * completed or not-completed title, the content title shows the download's name and the
     * content text shows the status label; dismissing fires the hide intent.
     */
    private void showCompletedNotification(DownloadInfo downloadInfo) {
      if (! downloadInfo.getStatus().isTerminal()) return;
      if (DownloadContract.Visibility.VISIBLE_NOTIFY_COMPLETED != downloadInfo.getVisibility()) return;
      CompletedNotificationContent content = new CompletedNotificationContent(this, downloadInfo);
      Notification notification = new NotificationCompat.Builder(getContext())
          .setSmallIcon(content.getAppIcon())
          .setWhen(downloadInfo.getLastModified())
          .setTicker(content.getContentTitle())
          .setContentTitle(content.getTitleText())
          .setContentText(content.getTickerText())
          .setContentIntent(content.getContentIntent())
          .setDeleteIntent(content.getHideIntent())
          .build();
      postNotification(downloadInfo.getDownloadId(), notification);
    }

    /**
     * Returns true once a notification is posted. A running download uses its creation time and
     * the ongoing flag, so it cannot be swiped away; other states use the last-modified time.
     */
    private boolean showProgressNotification(DownloadInfo downloadInfo) {
      boolean result = false;
      if (! downloadInfo.getStatus().isTerminal()) {
        if (DownloadContract.Visibility.HIDDEN != downloadInfo.getVisibility()) {
            ProgressNotificationContent progressNotificationContent = new ProgressNotificationContent(this, downloadInfo);
            Notification notification = new Notification();
            notification.icon = progressNotificationContent.getAppIcon();
            notification.when = downloadInfo.getLastModified();
            if (DownloadContract.Status.RUNNING == downloadInfo.getStatus()) {
              notification.when = downloadInfo.getCreatedAt();
              notification.flags |= Notification.FLAG_ONGOING_EVENT;
            }
            notification.contentView = progressNotificationContent.buildRemoteViews();
            notification.contentIntent = progressNotificationContent.getContentIntent();
            boolean showWarning = progressNotificationContent.shouldShowSizeWarning();
            if (showWarning) {
              notification.tickerText = progressNotificationContent.getTickerText();
              ++ notification.when;
            }
            postNotification(downloadInfo.getDownloadId(), notification);
            result = true;
        }
      }
      return result;
    }

    void updateNotifications(Collection<DownloadInfo> downloads) {
      // Sorting a copy leaves the caller's collection untouched.
      List<DownloadInfo> downloadCopy = new ArrayList<>(downloads);
      Collections.sort(downloadCopy, DownloadInfo.DownloadOrder.BY_PROGRESS);
      for (DownloadInfo downloadInfo : downloadCopy) {
        boolean visible = downloadInfo.isVisibleToUser();
        if (visible) {
            showProgressNotification(downloadInfo);
            showCompletedNotification(downloadInfo);
        }
    }
    }

    final String getResourceString(int resourceId) {
      return getContext().getResources().getString(resourceId);
    }

    /**
     * A non-static inner class, so subclasses are built with an enclosing DownloadNotifier
     * (provider.super(info)); getContext and getResourceString come from that notifier.
     */
    class NotificationContent {
        private final DownloadInfo info;

        NotificationContent(DownloadInfo info) {
            this.info = info;
        }

        /**
         * True only when the configured warning is on and more bytes than the threshold have
         * arrived; an equal count is not enough.
         */
        boolean shouldShowSizeWarning() {
           boolean isEnabled = AppConfigHelper.getConfig().isSizeWarningEnabled();
            return isEnabled && AppConfigHelper.getConfig().getSizeWarningBytes() < getInfo().getBytesSoFar();
        }

        String getProgressText() {
            DownloadContract.Resolver provider = DownloadContract.getProvider(getContext());
            String result = provider.formatStatus(getInfo().getStatus(),
                    getInfo().getBytesSoFar(), getInfo().getTotalBytes());
            return result;
        }

        int getAppIcon() {
            return getContext().getApplicationInfo().icon;
        }

        DownloadInfo getInfo() {
            return info;
        }

        /**
         * Null gives an empty string. Exactly 1.0 prints "100%", and other values keep one
         * decimal, so 0.25 gives "25.0%".
         */
        String formatPercent(Float fraction) {
            if (fraction == null) {
                return "";
            } else {
                float percent = fraction.floatValue() * 100.0f;
                String formatSpecification = fraction.floatValue() == 1.0f ? "%.0f%%" : "%.1f%%";
                return String.format(formatSpecification, percent);
            }
        }

        /**
         * Null when the total size is unknown or zero, which makes the progress bar indeterminate.
         * Example: 250 of 1000 bytes gives 0.25.
         */
        Float getProgressFraction() {
            Float result;
            long totalBytes = getInfo().getTotalBytes();
            if (totalBytes <= 0) {
                result = null;
            } else {
                float bytesSoFar = (float) getInfo().getBytesSoFar();
                result = bytesSoFar / totalBytes;
            }
            return result;
        }

        /**
         * A running download past the size warning shows that warning instead of its status;
         * otherwise the stored reason is resolved against the settings and turned into status
         * text.
         */
        String getStatusLabel() {
            DownloadSettings.SettingsReader settings = getInfo().getNetworkSettings();
            ReasonResolver resolver = new ReasonResolver(getContext(), settings);
            DownloadContract.Status status = getInfo().getStatus();
            if (status == DownloadContract.Status.RUNNING && shouldShowSizeWarning()) {
                return getContext().getString(ResIds.statusSizeWarning);
            }
            int reason = resolver.resolveReason(status, getInfo().getReason());
            return DownloadMessages.getStatusText(getContext(), status, reason);
        }

        /**
         * Falls back to the last path segment of the local URI, then to the untitled string.
         */
        String getTitleText() {
          String title = this.info.getTitle();
          if (null == title) {
            String localUri = this.info.getLocalUri();
            if (null != localUri) {
              File file = new File(localUri);
              title = file.getName();
            } else {
              title = getResourceString(ResIds.untitledDownload);
            }
          }
          return title;
      }

        /**
         * Each intent carries the download URI as data, so broadcasts for different downloads stay
         * distinct despite the shared request code 0. API 31 and later require a mutability flag,
         * so FLAG_IMMUTABLE is set there.
         */
        PendingIntent createPendingIntent(DownloadingReceiver.DownloadIntent actionType) {
            Context context = getContext();
            Intent intent = actionType.createIntent(context).setData(this.info.getDownloadUri());
            int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0;
            return PendingIntent.getBroadcast(getContext(), 0, intent, flags);
        }
    }
}
