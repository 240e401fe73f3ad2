package app.webview2;

import android.webkit.WebView;

import java.util.NoSuchElementException;

import app.logging.TaggedLogger;

/**
 * URL loading logic that first offers the URL to the {@link DownloadHandler}
 * before falling back to the client's own handling.
 */
public abstract class WebViewClientMixin {
   public static void initClient(DownloadHandler.UrlOverrideListener mixin) {
   }

   /**
    * Offers the URL to the DownloadHandler first, and only asks the client's own handling when the
    * handler declines; the lookup result is unwrapped with o().
    */
   public static boolean shouldOverrideUrlLoading2(DownloadHandler.UrlOverrideListener mixin, WebView view, String url) {
      TaggedLogger.forNamedObject("UrlLoadingListener#WebViewClientMixin", mixin)
            .info((new scala.collection.mutable.StringBuilder()).append("shouldOverrideUrlLoading() url=").append(url).toString());
      DownloadHandler handler;
      try {
         handler = WebViewFactory.MODULE$.createAsync(view.getContext()).get();
      } catch (NoSuchElementException e) {
         return mixin.shouldOverride(view, url);
      }
      return handler.canHandle(url) || mixin.shouldOverride(view, url);
   }
}
