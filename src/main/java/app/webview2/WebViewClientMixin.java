package app.webview2;

import android.webkit.WebView;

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
    * handler declines or none is found.
    */
   public static boolean shouldOverrideUrlLoading2(DownloadHandler.UrlOverrideListener mixin, WebView view, String url) {
      TaggedLogger.forNamedObject("UrlLoadingListener#WebViewClientMixin", mixin)
            .info((new scala.collection.mutable.StringBuilder()).append("shouldOverrideUrlLoading() url=").append(url).toString());
      scala.Option<DownloadHandler> handler = WebViewFactory.MODULE$.createAsync(view.getContext());
      return (handler.isDefined() && handler.get().canHandle(url)) || mixin.shouldOverride(view, url);
   }
}
