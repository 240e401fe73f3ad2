/*
 * Recovery run for each completion action that DownloadHandler.resolveAll yields after an
 * unsupported-scheme error. It stops the current load and waits, through a pending
 * ConditionalTask, for a data: page to finish or for the 1500 ms timeout. If the view still shows
 * the failing URL and can go back, it goes back and waits for the earlier URL to reload before
 * running the completion. Otherwise it posts the completion at once. The controller's pending
 * entry records the failing URL and time, so a repeat failure within two seconds schedules no
 * second wait.
 */
package app.webview2;

import android.os.Handler;
import android.webkit.WebView;

import lookup.RunnableFactory;

import java.io.Serializable;

import scala.Tuple2;
import scala.Some;

public final class PageLoadRetry extends scala.runtime.AbstractFunction1 implements Serializable {
   public final WebView view;
   public final String failingUrl;
   private final ChromiumWebViewClient controller;

   public PageLoadRetry(final ChromiumWebViewClient controller, WebView view, String failingUrl) {
      this.controller = controller;
      this.view = view;
      this.failingUrl = failingUrl;
   }

   @Override
   public final Object apply(Object o) {
      // Each element is cast to a Function0 completion, so any other type fails with
      // ClassCastException.
      this.retryLoad((scala.Function0) o);
      return scala.runtime.BoxedUnit.UNIT;
   }

   public final void retryLoad(final scala.Function0<scala.runtime.BoxedUnit> completion) {
      // Read before loading stops, this is the URL the second wait expects to finish loading after
      // going back.
      final String url = this.view.getUrl();
      this.view.stopLoading();
      this.view.stopLoading();
      // First wait: the task fires when a page whose URL starts with data: finishes, or when
      // WorkaroundHelper's 1500 ms timeout dispatches it.
      WorkaroundHelper.scheduleRetry(this.getController(), new scala.runtime.AbstractFunction1<String, Object>() {
         @Override
         public final Object apply(String candidate) {
            return scala.runtime.BoxesRunTime.boxToBoolean(this.isDataUrl(candidate));
         }

         private boolean isDataUrl(String candidate) {
            return candidate.startsWith("data:");
         }
      }, new scala.runtime.AbstractFunction0() {
         @Override
         public final Object apply() {
            this.apply$mcV$sp();
            return scala.runtime.BoxedUnit.UNIT;
         }

         @Override
         public void apply$mcV$sp() {
            // One timestamp serves both the recency check and the entry stored at the end.
            final long currentTimeMillis = System.currentTimeMillis();
            // goBackIfFailing goes back only when the view is still on the failing URL and has
            // history behind it.
            if (WorkaroundHelper.goBackIfFailing(PageLoadRetry.this.controller, PageLoadRetry.this.view, PageLoadRetry.this.failingUrl)) {
               // Schedule a retry unless the same URL failed within the last two seconds.
               if (!PageLoadRetry.this.controller.getPendingTasks().exists(new scala.runtime.AbstractFunction1<Tuple2<String, Object>, Object>() {
                  @Override
                  public final Object apply(Tuple2<String, Object> entry) {
                     return scala.runtime.BoxesRunTime.boxToBoolean(this.isRecent(entry));
                  }

                  private boolean isRecent(Tuple2<String, Object> entry) {
                     Object entryUrl = entry._1();
                     String failing = PageLoadRetry.this.failingUrl;
                     if (entryUrl == null) {
                        if (failing != null) {
                           return false;
                        }
                     } else if (!entryUrl.equals(failing)) {
                        return false;
                     }

                     // Example: an entry stored at 10000 ms and checked at 11500 ms gives 1500 <
                     // 2000, so it counts as recent. No new wait is scheduled then, and the
                     // completion is not run from this branch.
                     return currentTimeMillis - entry._2$mcJ$sp() < 2000L;
                  }
               })) {
                  // Second wait: the completion runs when the page that was showing before the
                  // stop finishes again, or on timeout.
                  WorkaroundHelper.scheduleRetry(PageLoadRetry.this.controller, new scala.runtime.AbstractFunction1<String, Object>() {
                     @Override
                     public final Object apply(String candidate) {
                        return scala.runtime.BoxesRunTime.boxToBoolean(this.matchesUrl(candidate));
                     }

                     private boolean matchesUrl(String candidate) {
                        String previousUrl = url;
                        if (previousUrl == null) {
                           if (candidate != null) {
                              return false;
                           }
                        } else if (!previousUrl.equals(candidate)) {
                           return false;
                        }

                        return true;
                     }
                  }, completion);
               }
            } else {
               // Without a goBack there is nothing to wait for, so the completion goes straight to
               // the UI handler. getUiHandler() must hold a Handler, or get() throws.
               scala.runtime.BoxesRunTime.boxToBoolean(((Handler) PageLoadRetry.this.controller.getUiHandler().get()).post(RunnableFactory.MODULE$.create(completion)));
            }

            // Always overwrites the single pending entry, so only the latest failure counts in the
            // two-second check.
            PageLoadRetry.this.controller.setPendingTasks(new Some<>(new Tuple2<>(PageLoadRetry.this.failingUrl, scala.runtime.BoxesRunTime.boxToLong(currentTimeMillis))));
         }
      });
   }

   public ChromiumWebViewClient getController() {
      return this.controller;
   }
}
