/*
 * Builds a DownloadHandler for a context when ViewBinder can supply a HandlerProvider for it, and
 * returns an empty Option otherwise. MODULE$ holds the one instance made by the static
 * initializer.
 */
package app.webview2;

import android.content.Context;

import binding.ViewBinder;
import binding.ViewSource;
import app.launch2.HandlerProvider;
import scala.Option;

/**
 * Factory for {@link DownloadHandler} instances.
 * Resolves the {@link HandlerProvider} from {@link ViewBinder} and wraps
 * the result in the domain-specific type.
 */
public final class WebViewFactory {
   public static WebViewFactory MODULE$;

   static {
       new WebViewFactory();
   }

   private WebViewFactory() {
       MODULE$ = this;
   }

   public DownloadHandler create(HandlerProvider provider, Context context) {
      return new DownloadHandler(provider, context);
   }

   /**
    * The lookup and the wrapping both happen during the call, and each call that finds a provider
    * makes a new DownloadHandler.
    */
   public Option<DownloadHandler> createAsync(final Context context) {
      return ViewBinder.MODULE$.of(context).as(scala.reflect.ClassTag$.MODULE$.apply(HandlerProvider.class), ViewSource.MODULE$)
            .map(new scala.runtime.AbstractFunction1<HandlerProvider, DownloadHandler>() {
               @Override
               public final DownloadHandler apply(HandlerProvider provider) {
                  return WebViewFactory.MODULE$.create(provider, context);
               }
            });
   }
}
