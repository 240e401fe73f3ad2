/*
 * Static helpers that an activity implementing MenuHost delegates to for inflating, preparing and
 * dispatching its options menu. Item clicks go first to MenuKeyHandler, and reach the host's
 * handleMenuItem only when the key handler does not cover the id.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.browser.AboutPrefController;
import app.resources.MenuIds;
import app.resources.ResourceIds;

import jp.co.ixnerex.toaster.model.AppConfigHelper;

import scala.runtime.BoxesRunTime;

import scala.Option;
import scala.Option$;
import scala.PartialFunction;

public abstract class MenuSupport {

    public static void attach(MenuHost host) {
        host.attachTo((Context) host);
    }

    private static void updateMenu(MenuHost host, Menu menu) {
        // With the feature flag on, the actionE item is hidden if present. If findItem returns
        // null, Option gives None and nothing happens.
        if (AppConfigHelper.getConfig().isFeatureOne()) {
            Option$.MODULE$.apply(menu.findItem(ResourceIds.actionE))
                    .foreach(new MenuHost.HideMenuItem(host));
        }
    }

    public static boolean createMenu(MenuHost host, Menu menu) {
        ((AppCompatActivity) host).getMenuInflater().inflate(MenuIds.main, menu);
        return host.onCreateMenu(menu);
    }

    private static PartialFunction keyHandler(MenuHost host) {
        return new MenuHost.MenuKeyHandler(host);
    }

    public static void openBrowser(MenuHost host) {
        AboutPrefController.MODULE$.launch((Context) host);
    }

    public static void finishHost(MenuHost host) {
        ((Activity) host).finish();
    }

    public static boolean onMenuItemSelected(MenuHost host, MenuItem item) {
        // lift runs the matching action and yields Some, so the result is true and handleMenuItem
        // is never called.
        return ((Option) keyHandler(host).lift().apply(BoxesRunTime.boxToInteger(item.getItemId()))).isDefined()
                || host.handleMenuItem(item);
    }

    public static boolean prepareMenu(MenuHost host, Menu menu) {
        // Hiding runs before the host's callback, so onPrepareMenu already sees the item hidden.
        MenuSupport.updateMenu(host, menu);
        return host.onPrepareMenu(menu);
    }
}
