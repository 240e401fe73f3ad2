package app.webview2;

import android.webkit.WebView;

import app.state.UiHandlerOwner;
import scala.Option;
import scala.Tuple2;

/**
 * Client side of the Chromium WebView workaround: holds the pending
 * conditional task and the recently failed URLs, and exposes the base
 * error and page-finished callbacks.
 */
public interface ChromiumWebViewClient extends UiHandlerOwner {
   /**
    * Holds at most one task; addTask replaces it and an empty value clears it.
    */
   Option<ConditionalTask> getConditionalTasks();

   /**
    * The last failed URL paired with its failure time in milliseconds.
    */
   Option<Tuple2<String, Object>> getPendingTasks();

   void onReceivedError2(WebView view, int errorCode, String description, String failingUrl);

   void onPageFinished2(WebView view, String url);

   void addTask(Option<ConditionalTask> maybeTask);

   void setPendingTasks(Option<Tuple2<String, Object>> pending);
}
