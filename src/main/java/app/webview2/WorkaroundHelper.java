/*
 * Drives the recovery flow for a ChromiumWebViewClient through two slots on it: one pending
 * ConditionalTask set with addTask, and one pending (URL, time) entry. handleReceivedError logs
 * the error and, for unsupported-scheme errors, runs PageLoadRetry over what a DownloadHandler
 * resolves. scheduleRetry stores a task and posts a 1500 ms timeout. handlePageFinished and that
 * timeout both call dispatchTasks, which empties the task slot and posts the task's completion to
 * the UI handler.
 */
package app.webview2;

import android.os.Handler;
import android.webkit.WebView;

import app.logging.TaggedLogger;
import lookup.RunnableFactory;

import scala.collection.immutable.StringOps;


import scala.Option;
import scala.Predef$;
import scala.None$;
import scala.Some;

/**
 * Concrete implementation of Android WebView workaround logic.
 * Manages conditional task retry scheduling and URL-matching back navigation.
 */
public abstract class WorkaroundHelper {
   public static void clearTasks(ChromiumWebViewClient self) {
      // Resets both slots, the pending task and the recent-failure entry.
      None$ none = None$.MODULE$;
      self.addTask((Option) none);
      self.setPendingTasks((Option) none);
   }

   public static TaggedLogger getLogger(ChromiumWebViewClient self) {
      return TaggedLogger.forNamedObject("ChromiumWorkaround#WebViewClientMixin", self);
   }

   public static void scheduleRetry(ChromiumWebViewClient self, scala.Function1 urlPattern, scala.Function0 completion) {
      handleRetryTask(self, new ConditionalTask(urlPattern, completion));
   }

   public static void handlePageFinished(final ChromiumWebViewClient self, WebView view, String url) {
      // The client's own page-finished handling runs before any pending task is checked.
      self.onPageFinished2(view, url);
      // Dispatches only when a task is pending and its URL test accepts this URL; otherwise the
      // task waits for a later page or the timeout.
      if (self.getConditionalTasks().exists(new ConditionalTaskPredicate(self, url))) {
         dispatchTasks(self, "onPageFinished");
      }
   }

   public static void handleReceivedError(final ChromiumWebViewClient self, final WebView view, int errorCode, String description, String failingUrl) {
      self.onReceivedError2(view, errorCode, description, failingUrl);
      Predef$ predef = Predef$.MODULE$;
      TaggedLogger logger = getLogger(self);
      StringOps format = new StringOps(predef.augmentString("onReceivedError() errorCode=%s failingUrl=%s"));
      Object[] args = new Object[]{scala.runtime.BoxesRunTime.boxToInteger(errorCode), failingUrl};
      logger.info(format.format(predef.genericWrapArray(args)));
      TaggedLogger urlLogger = getLogger(self);
      format = new StringOps(predef.augmentString("onReceivedError(): getUrl=%s getOriginalUrl=%s"));
      args = new Object[]{view.getUrl(), view.getOriginalUrl()};
      urlLogger.info(format.format(predef.genericWrapArray(args)));
      // -10: ERROR_UNSUPPORTED_SCHEME
      if (errorCode == -10) {
         // With no DownloadHandler for the context no recovery is tried, though the error has
         // already been passed on and logged.
         Option<DownloadHandler> handler = WebViewFactory.MODULE$.createAsync(view.getContext());
         if (handler.isDefined()) {
            handler.get().resolveAll(failingUrl).foreach(new PageLoadRetry(self, view, failingUrl));
         }
      }
   }

   public static boolean goBackIfFailing(ChromiumWebViewClient self, WebView view, String failingUrl) {
      String currentUrl = view.getUrl();
      getLogger(self).info((new scala.collection.mutable.StringBuilder()).append("historyBackIfFailingUrl(): view.getUrl=").append(currentUrl).toString());
      boolean wentBack;
      // The URLs compare with equals, and two nulls count as equal. Without history to go back to,
      // the method returns false and does nothing.
      if (view.canGoBack() && (currentUrl == null ? failingUrl == null : currentUrl.equals(failingUrl))) {
         view.goBack();
         wentBack = true;
      } else {
         wentBack = false;
      }

      return wentBack;
   }

   public static void dispatchTasks(final ChromiumWebViewClient self, final String source) {
      // Each dispatch sets the task slot to None before posting the completion, so a later
      // page-finished or timeout dispatch does not post the same task again.
      self.getConditionalTasks().foreach(new scala.runtime.AbstractFunction1<ConditionalTask, Object>() {
         @Override
         public final Object apply(ConditionalTask task) {
            return scala.runtime.BoxesRunTime.boxToBoolean(this.consumeConditionalTask(task));
         }

         private boolean consumeConditionalTask(ConditionalTask task) {
            self.addTask((Option) None$.MODULE$);
            WorkaroundHelper.getLogger(self).info((new scala.collection.mutable.StringBuilder()).append("consumeConditionalTask from ").append(source).append(": posting to UiHandler").toString());
            // getUiHandler() must hold a Handler, or get() throws. The post result becomes the
            // value foreach receives.
            return ((Handler)self.getUiHandler().get()).post(RunnableFactory.MODULE$.create(task.getCompletion()));
         }
      });
   }

   private static void handleRetryTask(final ChromiumWebViewClient self, ConditionalTask task) {
      // Replaces any task already pending. The timeout posted below dispatches whatever task is
      // pending after 1500 ms, which may be a newer one.
      self.addTask(new Some<>(task));
      ((Handler)self.getUiHandler().get()).postDelayed(RunnableFactory.MODULE$.create(new scala.runtime.AbstractFunction0() {
         @Override
         public final Object apply() {
            this.apply$mcV$sp();
            return scala.runtime.BoxedUnit.UNIT;
         }

         @Override
         public void apply$mcV$sp() {
            dispatchTasks(self, "timeout");
         }
      }), 1500L);
   }
}
