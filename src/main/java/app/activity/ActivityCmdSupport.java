/*
 * Static helpers that an activity implementing CmdMsgHost delegates to. setup installs the logger,
 * the Message dispatcher and the signal target on the host. The lifecycle hooks pass each intent
 * on to the launch intent handler on the UI handler 50 ms later, and only a fresh creation also
 * runs the first-launch path. Hosts are cast to Context and Activity, so the host has to be an
 * activity.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import app.browser.SupportScreenDensity;
import app.cmdmsg.CmdMsgFns;
import lookup.RunnableFactory;
import app.launch2.NavigationTarget;
import app.launch2.NavigatorProvider;
import app.launch2.Navigator;
import app.logging.TaggedLogger;
import app.resources.ResIds;
import app.state.WeakHandlerFactory;
import app.storage3.OrientationPrefs;
import app.intents.UrlOpener;

import scala.runtime.BoxedUnit;

import scala.Option;
import scala.Option$;
import scala.Function1;
import scala.Some;

public abstract class ActivityCmdSupport {
    /**
     * Call this before onNewIntent or onPostCreate, because both log through the logger set here.
     */
    public static void setup(CmdMsgHost host) {
        host.setLogger(TaggedLogger.forObject(host));
        host.setMessageHandler(new CmdMsgHost.MessageDispatcher(host));
        host.setCmdMsgTarget(CmdMsgFns.MODULE$.partialOf(new CmdMsgHost.SignalHandler(host)));
    }

    private static Context asContext(CmdMsgHost host) {
        return (Context) host;
    }

    public static Handler getUiHandler(CmdMsgHost host) {
        return WeakHandlerFactory.MODULE$.createWeakHandler(host.getUiHandlerSource());
    }

    private static void handleIntentDelayed(CmdMsgHost host, Intent intent, boolean newTask) {
        // If this density check fails, the delayed intent handling is skipped entirely. If the
        // host has no UI handler, the Option is empty and nothing is posted either.
        boolean supported = SupportScreenDensity.MODULE$.checkSupported((Activity) host);
        if (supported) {
            Runnable sendIntentAction = RunnableFactory.MODULE$
                    .create(new CmdMsgHost.SendIntentAction(host, intent, newTask));
            host.getUiHandler().foreach(new CmdMsgHost.PostRunnable(host, sendIntentAction));
        }
    }

    public static void showFragmentOrBrowse(
            CmdMsgHost host, NavigationTarget tag, String url, Function1<Navigator, BoxedUnit> action) {
        Option<Fragment> fragmentOption = host.fragmentFor(tag);
        // The action runs only when a fragment is present and it provides a Navigator. A missing
        // fragment, or one of another type, falls through to UrlOpener with the same URL.
        if (fragmentOption instanceof Some) {
            Fragment fragment = (Fragment) ((Some) fragmentOption).x();
            if (fragment instanceof NavigatorProvider) {
                action.apply(((NavigatorProvider) fragment).getNavigator());
                return;
            }
        }
        //
        // Browse the specified URL.
        //
        new UrlOpener(asContext(host)).openUri(Uri.parse(url));
    }

    // The stored flag defaults to true until it has been written
    public static boolean isFirstRun(CmdMsgHost host) {
        String key = asContext(host).getString(ResIds.firstRunKey);
        SharedPreferences preferences = OrientationPrefs.getPrefs(asContext(host));
        return preferences.getBoolean(key, true);
    }

    private static void handleLaunchIntent(CmdMsgHost host) {
        // A null launch intent becomes None and is skipped. Otherwise IntentHandler runs only when
        // IsEmptyIntent accepts the intent.
        Option$.MODULE$.apply(((Activity) host).getIntent())
                .withFilter(new CmdMsgHost.IsEmptyIntent(host))
                .foreach(new CmdMsgHost.IntentHandler(host));
    }

    public static void onNewIntent(CmdMsgHost host, Intent intent) {
        host.getLogger().debug("onNewIntent");
        // The new intent is handled at once, and again 50 ms later by the launch handler with
        // newTask set to true.
        host.handleIntent(intent);
        handleIntentDelayed(host, intent, true);
    }

    public static void onPostCreate(CmdMsgHost host, Bundle savedInstanceState) {
        host.getLogger().debug("onPostCreate");
        host.onRestore(savedInstanceState);
        handleIntentDelayed(host, ((Activity) host).getIntent(), false);
        // A non-null bundle means the activity is being recreated, so the folder scan and the
        // first-run dialog are not repeated then.
        if (savedInstanceState == null) {
            handleLaunchIntent(host);
        }
    }
}
