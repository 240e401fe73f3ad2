/*
 * Contract that a pager-based browser fragment fulfils so BrowserHelper and PagerBinder can drive
 * it: entry points into the Fragment superclass, a logger setter and a source of the pager's
 * adapter. The nested PopupFactory is an adapter bound to the pager resource id whose pages are
 * web views that record whether their window was transported. Subclasses decide what happens when
 * a popup is ready and which menu items they consume.
 */
package app.webview2;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import app.logging.TaggedLogger;
import app.lifecycle.OptionsMenuHost;
import app.resources.ResourceIds;
import app.sections.WebFragment;
import app.sections.WebMaster;
import app.sections.WindowTransportSupport;
import app.storage3.PagerLockPrefs;

public interface BrowserHost extends WebFragment, OptionsMenuHost, PagerLockPrefs.PagerVisibilityOwner {
   /**
    * Must reach Fragment.onOptionsItemSelected, since BrowserHelper.handleMenuSelection falls back
    * to it when the factory declines an item.
    */
   boolean superOnOptionsItemSelected(MenuItem menuItem);

   PopupFactory createPopupFactory();

   void superOnActivityCreated(Bundle bundle);

   void setLogger(TaggedLogger tagged);

   abstract public static class PopupFactory extends WebFragment.WebPagerAdapter {
      public PopupFactory(BrowserHost host) {
         super(host, ResourceIds.pager);
      }

      public abstract void onPopupReady(WebMaster popup);

      public abstract boolean onPopupSelected(int itemId);

      /**
       * Each call builds a new PopupWebView. Its transported flag lives in its own field, and
       * WindowTransportSupport and the mixin reach it only through transportedFlag and
       * setTransportedFlag.
       */
      @Override
      public BrowserWebView createView(int contextCode, Context context) {
         final class PopupWebView extends BrowserWebView implements TransportableWebView {
            private boolean transported;

            public PopupWebView(int webViewId, Context webViewContext) {
               super(webViewContext, webViewId);
               // The flag is reset before the mixin is initialised.
               WindowTransportSupport.resetTransported(this);
               TransportableWebViewMixin.initialize(this);
            }

            @Override
            public boolean canGoForward() {
               return TransportableWebViewMixin.canGoForward(this);
            }

            @Override
            public boolean isWindowTransported() {
               return WindowTransportSupport.isTransported(this);
            }

            @Override
            public boolean jp$co$ixnerex$toaster$browser$ChromiumWorkaround$TransportableWebViewMixin$$super$canGoForward() {
               return super.canGoForward();
            }

            @Override
            public boolean transportedFlag() {
               return transported;
            }

            @Override
            public void setTransportedFlag(boolean isTransported) {
               transported = isTransported;
            }

            @Override
            public void setWindowTransported() {
               WindowTransportSupport.setTransported(this);
            }
         }
         return new PopupWebView(contextCode, context);
      }
   }
}
