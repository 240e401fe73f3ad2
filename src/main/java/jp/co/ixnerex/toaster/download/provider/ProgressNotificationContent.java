/*
 * Builds the custom view and intents for an ongoing download's notification from the shared
 * NotificationContent helpers. A tap opens the download list, and the ticker text is the
 * size-warning message with the download title.
 */
package jp.co.ixnerex.toaster.download.provider;

import android.app.PendingIntent;
import android.widget.RemoteViews;

import app.resources.ResIds;
import download.DownloadContract;

class ProgressNotificationContent extends DownloadNotifier.NotificationContent {
    final DownloadNotifier notifier;

    ProgressNotificationContent(DownloadNotifier provider, DownloadInfo info) {
        provider.super(info);
      notifier = provider;
    }

    String getTickerText() {
      return notifier.getContext().getString(ResIds.sizeWarningTicker, getTitleText());
    }

    PendingIntent getContentIntent() {
        return createPendingIntent(DownloadingReceiver.DownloadIntent.DOWNLOAD_LIST);
    }

    /**
     * Layout and view ids come from NotificationLayouts. The progress area shows when the fraction
     * is known or the download is running; 0 and 8 are View.VISIBLE and View.GONE.
     */
    RemoteViews buildRemoteViews() {
        NotificationLayouts.ProgressLayout layout = NotificationLayouts.get();
        NotificationLayouts.ProgressViewIds ids = layout.getIds();
        RemoteViews view = new RemoteViews(notifier.getContext().getPackageName(), layout.getLayoutId());
        view.setImageViewResource(ids.getIconId(), getAppIcon());
        view.setTextViewText(ids.getTitleId(), getTitleText());
        view.setTextViewText(ids.getDescriptionId(), getInfo().getDescription());
        view.setTextViewText(ids.getStatusId(), getStatusLabel());
        view.setTextViewText(ids.getProgressTextId(), getProgressText());
        Float fraction = getProgressFraction();
        boolean progressBarVisible = fraction != null || DownloadContract.Status.RUNNING == getInfo().getStatus();
        if (progressBarVisible) {
          view.setViewVisibility(ids.getProgressContainerId(), 0);
            int percentVisibility = fraction != null ? 0 : 8;
            int percentId = ids.getPercentId();
            view.setViewVisibility(percentId, percentVisibility);
            view.setTextViewText(percentId, formatPercent(fraction));
            int progressBarId = ids.getProgressBarId();
            boolean useIndeterminate = fraction == null;
            // The bar runs on a 0 to 10000 scale, so a fraction of 0.25 gives 2500; an unknown
            // size shows an indeterminate bar with the percent text hidden.
            int maxProgress = 10000;
            int progress = useIndeterminate ? 0 : (int) (fraction.floatValue() * maxProgress);
            view.setProgressBar(progressBarId, maxProgress, progress, useIndeterminate);
        } else {
          view.setViewVisibility(ids.getProgressContainerId(), 8);
        }
        return view;
    }
}
