/*
 * Static helpers that an activity implementing WebHost calls from its lifecycle; each casts the
 * host to the Android type it needs. onHostCreate initialises VideoLoader, restores state, then
 * gets or creates the download and offline fragments. launchSelectorActivity and
 * onHostActivityResult are tied together through RequestCodes. onHostDestroy clears the session
 * before release.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import app.browser.ActivityLauncher;
import app.browser.SettingsPage;
import app.dialog.DialogSource;
import app.download.DownloadFactory;
import app.download.DownloadFragment;
import app.intents.IntentFactory;
import app.launch2.DialogTabListener;
import app.cmdmsg.CmdMsgTarget;
import app.storage3.ActivityNavigator;
import app.storage3.VideoLoader;
import util.Taps;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentFragment;

public abstract class WebHostSupport {
    /**
     * Casts the host to FragmentActivity and passes getSupportFragmentManager() to OfflineContentFragment.getOrCreate.
     */
    private static OfflineContentFragment offlineCoreOf(WebHost webHost) {
        return OfflineContentFragment.getOrCreate(((FragmentActivity) webHost).getSupportFragmentManager());
    }
    public static void installDelegate(WebHost webHost) {
        WebHostDelegate webHostDelegate = new WebHostDelegate(webHost);
        webHost.setDelegate(webHostDelegate);
    }

    public static DialogTabListener createSession(WebHost webHost) {
        // Builds the DialogTabListener on the host as a Context and gives it, with a
        // ModuleInstaller, to Taps.tap; that result becomes the session listener.
        return Taps.MODULE$.tap(new DialogTabListener((Context) webHost), new ModuleInstaller(webHost));
    }
    public static CmdMsgTarget.Broadcaster createOperatorFactory(WebHost webHost) {
        return new CmdMsgBroadcaster(webHost);
    }


    public static DialogSource getHostRegistry(WebHost webHost) {
        // Returns the host's listener itself, so the DialogTabListener also serves as the
        // DialogSource.
        return webHost.getDialogTabListener();
    }


    public static DownloadFragment createStore(WebHost webHost) {return DownloadFactory.MODULE$.getOrCreate(((FragmentActivity) webHost).getSupportFragmentManager());}


    public static void onHostActivityResult(WebHost webHost, final int n, int i, Intent intent) {
        // The inherited handling runs first for every request code. onSelectorResult follows only
        // when the code is 100, the code launchSelectorActivity uses.
        webHost.superOnActivityResult(n, i, intent);
        if (RequestCodes.MODULE$.getActivityResultCode() == n) {
            webHost.onSelectorResult();
        }
    }

    public static void onHostCreate(WebHost webHost, Bundle bundle) {
        VideoLoader.MODULE$.init((Context) webHost);
        webHost.restoreState(bundle);
        // Both fragment calls run after restoreState and drop their results; only what getOrCreate
        // does with the support fragment manager matters here.
        createStore(webHost);
        offlineCoreOf(webHost);
    }

    public static void launchSelectorActivity(WebHost webHost) {
        ComponentActivity componentActivity2 = (ComponentActivity) webHost;
        Context context = (Context) webHost;
        // SettingsPage builds a launcher for the context, and IntentFactory.unwrap turns it into
        // the Intent that is started for a result.
        Intent intent = IntentFactory.MODULE$.unwrap(SettingsPage.INSTANCE.createLauncher(context));
        componentActivity2.startActivityForResult(
                intent,
                RequestCodes.MODULE$.getActivityResultCode()
        );
    }

    public static void onHostDestroy(WebHost webHost) {
        webHost.clearSession();
        webHost.release();
    }

    public static void redirectIfNeeded(WebHost host) {
        Context context = (Context) host;
        ActivityLauncher route = new ActivityNavigator(context).createRouter();
        Class targetClass = route.getActivityClass();
        // If the host is already an instance of the routed activity class, nothing happens;
        // otherwise that activity is launched and the host finishes.
        if (!targetClass.isInstance(host)) {
            route.launch(context);
            ((Activity) host).finish();

        }

    }
}
