/*
 * Posts the news status notification when run on the job thread. Feed settings are loaded from the
 * NewsManager at most once per notifier and then cached; the notification carries the feed's
 * update time and the number of stale entries. After posting, the manager is told that the bar was
 * notified.
 */
package jp.co.ixnerex.toaster.news.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import java.io.Serializable;

import app.news.NewsManager;

import app.feed.NewsEntry;
import app.feed.NewsFeed;

import app.resources.ResIds;

import scala.Function1;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class NewsNotifier implements Runnable {

    private final Context context;

    private final NewsManager container;

    private NewsFeed settings;

    /**
     * Volatile flag read without a lock by getSettings; when it is false, loadSettings checks it
     * again under the lock, so load runs at most once even across threads.
     */
    private volatile boolean settingsLoaded;

    private NewsFeed loadSettings() {
        synchronized (this) {
            if (!settingsLoaded) {
                settings = container.getFeedSettings().load();
                settingsLoaded = true;
            }
        }
        return settings;
    }

    public NewsNotifier(NewsManager newsManager) {
        container = newsManager;
        // The context comes from the manager, so it is whatever getAppContext returns and not the
        // caller's context.
        context = newsManager.getAppContext();
    }

    public Notification buildNotification() {
        // Scala predicate for count: it returns true, boxed, for each entry whose isStale is true.
        final class StaleFilter extends AbstractFunction1 implements Serializable {
            @Override
            public final Object apply(Object v1) {
                return BoxesRunTime.boxToBoolean(isStaleItem((NewsEntry) v1));
            }

            public final boolean isStaleItem(NewsEntry item) {
                return item.isStale();
            }
        }
        Function1<NewsEntry, Object> staleFunc = new StaleFilter();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext());
        builder.setSmallIcon(getContext().getApplicationInfo().icon);
        builder.setWhen(getSettings().getUpdated());
        // The badge number is the count of stale entries; five items with two stale gives 2.
        builder.setNumber(getSettings().getItems().count(staleFunc));
        builder.setTicker(getContext().getString(ResIds.newsTicker));
        builder.setAutoCancel(true);
        builder.setContentTitle(getContext().getString(ResIds.newsTitle));
        builder.setContentText(getContext().getString(ResIds.newsText));
        builder.setContentIntent(NewsReceiver.Actions.MODULE$.getOpen().createPendingIntent(getContext()));
        return builder.build();
    }

    public Context getContext() {
        return context;
    }

    public NotificationManager getNotificationManager() {
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        return (NotificationManager) getContext().getSystemService("notification");
    }

    public NewsFeed getSettings() {
        return settingsLoaded ? settings : loadSettings();
    }

    @Override
    public void run() {
        // Fixed id 1 means each run replaces the notification posted before it instead of adding
        // another one.
        getNotificationManager().notify(1, buildNotification());
        // Runs only after notify returns, so the manager is marked notified only once the post
        // call has been made.
        container.markBarNotified();
    }
}
