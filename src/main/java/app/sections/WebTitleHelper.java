/*
 * Handles a WebView's new page title: logs it at info level tagged by the view, hands it to the
 * callback, then broadcasts it through TitleNotifier; init does nothing.
 */
package app.sections;

import android.webkit.WebView;

import app.logging.TaggedLogger;

public abstract class WebTitleHelper {
  public static void init(final TitleReceiver.TitleCallback callback) {
  }

  public static void onReceivedTitle(final TitleReceiver.TitleCallback callback, final WebView view, final String title) {
    final scala.collection.mutable.StringBuilder mesg = (new scala.collection.mutable.StringBuilder()).append("onReceivedTitle: ").append(title);
    TaggedLogger.forObject(view).info(mesg.toString());
    callback.receiveTitle(view, title);
    TitleNotifier.MODULE$.notifyTitleChanged(view, title);
  }
}
