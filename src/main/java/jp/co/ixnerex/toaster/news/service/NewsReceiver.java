/*
 * Receives the news broadcasts and does nothing while news is disabled in the app config. An OPEN
 * action opens the news screen, a WAKEUP action, sent by the alarm, starts the news service, and a
 * connectivity change starts it only when the device is connected. The nested Actions object
 * builds the two action names from the config's intent prefix and makes explicit intents and
 * PendingIntents aimed at this receiver, for JobHandler and NewsNotifier to use.
 */
package jp.co.ixnerex.toaster.news.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import jp.co.ixnerex.toaster.model.AppConfigHelper;

import app.launch2.MainActivityLauncher;

import network.NetworkUtil;

import app.news.NewsServiceLauncher;

import scala.collection.mutable.StringBuilder;

public class NewsReceiver extends BroadcastReceiver {

    /**
     * Holds the two Action instances as a Scala-style singleton that is reached through MODULE$.
     */
    public static class Actions {

        public static Actions MODULE$ = null;

        private final Action openAction;

        private final Action wakeupAction;

        static {
            // Creating the instance when the class is loaded fills MODULE$, because the
            // constructor assigns it.
            new Actions();
        }

        public Actions() {
            // Every construction overwrites MODULE$, so the last Actions built is the one callers
            // see.
            MODULE$ = this;
            openAction = createAction("OPEN");
            wakeupAction = createAction("WAKEUP");
        }

        private Action createAction(String action) {
            return new Action(action);
        }

        public Action getOpen() {
            return openAction;
        }

        public Action getWakeup() {
            return wakeupAction;
        }

        public static class Action {
            private final String action;
            private int flags;

            public Action(String name) {
                // The name is the config prefix, then "NEWS_", then the given name; for WAKEUP
                // that is prefix + "NEWS_WAKEUP". The config is read when each Action is built.
                this.action = new StringBuilder()
                        .append(AppConfigHelper.getConfig().getIntentActionPrefix())
                        .append("NEWS_")
                        .append(name)
                        .toString();
                this.flags = 0;
                // Flags start at 0, and FLAG_IMMUTABLE is added on Android 12 and later, where a
                // mutability flag must be given.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    setFlags(getFlags() | PendingIntent.FLAG_IMMUTABLE);
                }
            }

            public String getAction() {
                return this.action;
            }

            public int getFlags() {
                return this.flags;
            }

            public void setFlags(int i) {
                this.flags = i;
            }

            public Intent createIntent(Context context) {
                // setClass makes the intent explicit, so the broadcast goes to this receiver
                // whatever the action string is.
                return new Intent(getAction())
                        .setClass(context, NewsReceiver.class);
            }

            public PendingIntent createPendingIntent(Context context) {
                // Request code 0 with the stored flags; intents that match share one
                // PendingIntent.
                return PendingIntent.getBroadcast(context, 0, createIntent(context), getFlags());
            }

            @Override
            public String toString() {
                return getAction();
            }
        }
    }

    private final void startIfEnabled(Context context) {
        // A connectivity broadcast starts the service only while the network is connected.
        if (NetworkUtil.isConnected(context)) {
            NewsServiceLauncher.MODULE$.launchService(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every action is ignored while news is disabled.
        if (AppConfigHelper.getConfig().isNewsEnabled()) {
            Actions actions = Actions.MODULE$;
            String action = intent.getAction();
            String openName = actions.getOpen().getAction();
            // Compares the strings with null in mind, since getAction may return null.
            if (openName == null ? action == null : openName.equals(action)) {
                new MainActivityLauncher(context).startNews();
            } else {
                String wakeupName = actions.getWakeup().getAction();
                if (wakeupName == null ? action == null : wakeupName.equals(action)) {
                    NewsServiceLauncher.MODULE$.launchService(context);
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    startIfEnabled(context);
                }
            }
        }
    }
}
