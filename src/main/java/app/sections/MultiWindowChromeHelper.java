/*
 * Static hooks for a ChromeTransportHandler that handle WebView requests to open and close
 * windows, logging under the tag MultiWindowChromeClient.
 */
package app.sections;

import android.content.Context;
import android.os.Message;
import android.webkit.WebView;

import app.fragment.Creator;
import app.logging.TaggedLogger;
import binding.ViewBinder;
import binding.ViewSource;
import scala.reflect.ClassTag$;

public abstract class MultiWindowChromeHelper {
    
    public static void init(ChromeTransportHandler handler) {
    }
    
    public static TaggedLogger logger(ChromeTransportHandler handler) {
        return TaggedLogger.forNamedObject("MultiWindowChromeClient", handler);
    }
    
    public static void onCloseWindow(final ChromeTransportHandler handler, WebView view) {
        
        logger(handler).info("onCloseWindow");
        
        // The close action runs only when the view can be bound as a Creator; onCloseWindow2 below
        // is still called in every case.
        ViewBinder.MODULE$.of(view).as(ClassTag$.MODULE$.apply(Creator.class), ViewSource.MODULE$)
                .foreach(new CloseWindowAction(handler, view));
        
        handler.onCloseWindow2(view);
    }
    
    public static boolean onCreateWindow(final ChromeTransportHandler handler,
                                         WebView view, boolean isDialog, boolean userGesture, Message resultMsg) {
        
        final Context context = view.getContext();
        
        // If resultMsg.obj binds as a WebViewTransport and WebViewTransportAction yields a value,
        // true is returned and the short-circuit skips onCreateWindow2; in every other case the
        // decision and its result come from onCreateWindow2.
        return ViewBinder.MODULE$.of(resultMsg.obj).as(ClassTag$.MODULE$.apply(WebView.WebViewTransport.class), ViewSource.MODULE$)
                       .flatMap(new WebViewTransportAction(handler, context, view, resultMsg))
                       .isDefined()
               || handler.onCreateWindow2(
                          view, isDialog, userGesture, resultMsg);
    }
}
