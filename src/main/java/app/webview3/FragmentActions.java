/*
 * Static bodies of the FragmentHost behaviour, each taking the host as $this. Navigation, URL
 * loading and reload are routed to the host's WebView source through exists and foreach. Menu
 * clicks are dispatched, and the back and forward items are enabled or dimmed from the current
 * history. Focus moves to the WebView when the fragment becomes visible. The host must also be a
 * Fragment, because the visibility methods cast it.
 */
package app.webview3;

import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.logging.TaggedLogger;
import app.resources.ResourceIds;

import scala.Function0;
import scala.Option$;
import scala.Some;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

/**
 * Static implementations of the FragmentHost trait's methods.
 */
public abstract class FragmentActions {
    public static void initViewState(FragmentHost $this) {
        // Stores a fixed key as the view state.
        $this.setViewState(new Some("WebViewFragment.viewState"));
    }

    public static boolean goBack(FragmentHost $this) {
        return $this.getWebViewSource().exists(new GoBackFunction($this));
    }

    public static boolean goForward(FragmentHost $this) {
        return $this.getWebViewSource().exists(new GoForwardFunction($this));
    }

    public static void loadUrl(final FragmentHost $this, String url) {
        $this.getWebViewSource().foreach(new LoadUrlAction($this, url));
    }

    public static TaggedLogger getLogger(FragmentHost $this) {
        return TaggedLogger.forObject($this);
    }

    /**
     * Back and forward go one page back or forward when the history allows; any id that is not
     * handled here goes to the host, and its result is returned.
     */
    public static boolean onMenuItemSelected(final FragmentHost $this, MenuItem item) {
        Object ret;
        int itemId = item.getItemId();
        if (itemId == ResourceIds.RELOAD_ID) {
            $this.reload();
            ret = BoxedUnit.UNIT;
        } else if (itemId == ResourceIds.BACK_ID) {
            ret = BoxesRunTime.boxToBoolean($this.goBack());
        } else if (itemId == ResourceIds.FORWARD_ID) {
            ret = BoxesRunTime.boxToBoolean($this.goForward());
        } else {
            // Ids other than reload, back and forward get the host's own answer.
            return $this.onMenuItemSelected(item);
        }
        // Reload, back and forward always report the item as handled, even when there was no page
        // to go to.
        return true;
    }

    public static void prepareMenu(final FragmentHost $this, Menu menu) {
        $this.prepareMenu(menu);
        // The host prepares the menu first; the back and forward items are then enabled or dimmed
        // from the WebView's current history.
        bindMenuItem($this, ResourceIds.BACK_ID, new CanGoBackCheck($this), menu);
        bindMenuItem($this, ResourceIds.FORWARD_ID, new CanGoForwardCheck($this), menu);
    }

    public static void onFragmentVisible(FragmentHost $this) {
        $this.prepareView();
        // The view is prepared in every case, but focus is requested only while the fragment is
        // marked visible to the user.
        if (((Fragment) $this).getUserVisibleHint()) {
            $this.getWebViewSource().foreach(new FocusOnVisibleAction($this));
        }
    }

    public static void reloadPage(FragmentHost $this) {
        $this.getWebViewSource().foreach(new ReloadAction($this));
    }

    private static final void bindMenuItem(FragmentHost $this, int id, Function0<Object> enabled, Menu menu) {
        // Option wraps findItem's result, so an id absent from the menu is ignored.
        Option$.MODULE$.apply(menu.findItem(id)).foreach(new FragmentHost.MenuItemEnabler($this, enabled));
    }

    public static void setUserVisible(final FragmentHost $this, boolean isVisible) {
        $this.setVisibleToUser(isVisible);
        // Focus moves only when the fragment is both shown and already resumed; otherwise only the
        // flag changes.
        if (isVisible && ((Fragment) $this).isResumed()) {
            $this.getWebViewSource().foreach(new FocusOnResumeAction($this));
        }
    }
}
