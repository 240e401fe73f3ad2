/*
 * Static helpers that carry out a pager-based browser fragment's work on behalf of a BrowserHost.
 * Each takes the host as its first argument and casts it to Fragment where it needs the activity
 * or view. Where the framework's own handling must still run, the helpers reach it through the
 * host's super-delegating methods.
 */
package app.webview2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import scala.collection.immutable.Set$;
import scala.collection.immutable.Set;
import scala.Option;
import scala.Predef$;
import app.logging.TaggedLogger;
import scala.reflect.ClassTag$;
import app.resources.ResLayouts;
import app.resources.ResMenus;
import app.resources.ResourceIds;
import app.sections.WebManager;
import util.Taps;
import binding.ViewBinder;
import binding.ViewSource;

import jp.co.ixnerex.toolbox.support.v4.view.SwipelessViewPager;

public abstract class BrowserHelper {
   public static void syncSession(BrowserHost host) {
      host.setLogger(TaggedLogger.forObject(host));
   }

   public static Set createPageTitles(BrowserHost host) {
      return (Set)Set$.MODULE$.apply(Predef$.MODULE$.wrapIntArray(new int[]{ResMenus.browserPager}));
   }

   public static Option findWebViewPager(BrowserHost host) {
      // Requires the host's view to exist: getView is null before onCreateView returns, so calling
      // this earlier throws.
      SwipelessViewPager pager = (SwipelessViewPager)((Fragment)host).getView().findViewById(ResourceIds.pager);
      return ViewBinder.MODULE$.of(pager).as(ClassTag$.MODULE$.apply(SwipelessViewPager.class), ViewSource.MODULE$);
   }

   public static void restoreHomepages(BrowserHost host, Bundle savedState) {
      // The superclass callback runs first. Only on a fresh start does ActionAdapter receive the
      // page manager, and it does nothing if the activity has none.
      host.superOnActivityCreated(savedState);
      if (savedState == null)
         WebManager.MODULE$.getPages(((Fragment)host).getActivity())
               .foreach(new ActionAdapter(host));
   }

   public static View inflateBrowserView(BrowserHost host, LayoutInflater inflater, ViewGroup container, Bundle savedState) {
      // Inflated with attach set to false because the fragment framework adds the returned view to
      // the container itself; tap then runs PagerBinder on it and returns the view.
      View v = inflater.inflate(ResLayouts.browserPager, container, false);
      Taps tapper = Taps.MODULE$;
      return tapper.tap(v, new PagerBinder(host));
   }

   public static boolean handleMenuSelection(BrowserHost host, MenuItem item) {
      // The popup factory gets the item first; only when it returns false does Fragment's handler
      // run.
      return host.createPopupFactory().onPopupSelected(item.getItemId()) || host.superOnOptionsItemSelected(item);
   }
}
