package app.webview2;

import android.os.Handler;
import android.webkit.WebView;

import app.binding.RunnableAdapter;
import app.logging.TaggedLogger;

import c5.x1_2;

import d5.o2_2;

import y4.a1_2;
import y4.g1_2;
import y4.y0_2;
import y4.z1_2;

/**
 * Concrete implementation of Android WebView workaround logic.
 * Manages conditional task retry scheduling and URL-matching back navigation.
 */
public abstract class WorkaroundHelper {
   /**
    * Clears both the pending task and the recent-failure record.
    */
   public static void clearTasks(ChromiumWebViewClient self) {
      y0_2 none = y0_2.MODULE$;
      self.addTask((a1_2) none);
      self.setPendingTasks((a1_2) none);
   }

   public static TaggedLogger getLogger(ChromiumWebViewClient self) {
      return TaggedLogger.forNamedObject("ChromiumWorkaround#WebViewClientMixin", self);
   }

   public static void scheduleRetry(ChromiumWebViewClient self, y4.g0_2 urlPattern, y4.q_2 completion) {
      handleRetryTask(self, new ConditionalTask(urlPattern, completion));
   }

   /**
    * The base callback runs first; pending tasks fire only when their predicate accepts the
    * finished URL.
    */
   public static void handlePageFinished(final ChromiumWebViewClient self, WebView view, String url) {
      self.onPageFinished2(view, url);
      if (self.getConditionalTasks().exists(new ConditionalTaskPredicate(self, url))) {
         dispatchTasks(self, "onPageFinished");
      }
   }

   public static void handleReceivedError(final ChromiumWebViewClient self, final WebView view, int errorCode, String description, String failingUrl) {
      self.onReceivedError2(view, errorCode, description, failingUrl);
      g1_2 predef = g1_2.MODULE$;
      TaggedLogger logger = getLogger(self);
      x1_2 format = new x1_2(predef.x("onReceivedError() errorCode=%s failingUrl=%s"));
      Object[] args = new Object[]{p5.x_2.f(errorCode), failingUrl};
      logger.info(format.format(predef.d(args)));
      TaggedLogger urlLogger = getLogger(self);
      format = new x1_2(predef.x("onReceivedError(): getUrl=%s getOriginalUrl=%s"));
      args = new Object[]{view.getUrl(), view.getOriginalUrl()};
      urlLogger.info(format.format(predef.d(args)));
      // -10: ERROR_UNSUPPORTED_SCHEME
      if (errorCode == -10) {
         DownloadHandler handler = WebViewFactory.MODULE$.createAsync(view.getContext()).o();
         handler.resolveAll(failingUrl).foreach(new PageLoadRetry(self, view, failingUrl));
      }
   }

   /**
    * Goes back only when the view is still showing the failing URL, with null matching null, and
    * history allows it.
    */
   public static boolean goBackIfFailing(ChromiumWebViewClient self, WebView view, String failingUrl) {
      String currentUrl = view.getUrl();
      getLogger(self).info((new o2_2()).Q3("historyBackIfFailingUrl(): view.getUrl=").Q3(currentUrl).toString());
      boolean wentBack;
      if (view.canGoBack() && (currentUrl == null ? failingUrl == null : currentUrl.equals(failingUrl))) {
         view.goBack();
         wentBack = true;
      } else {
         wentBack = false;
      }

      return wentBack;
   }

   /**
    * Clears the task before posting its completion, so a page-finished event and the timeout
    * cannot both run the same task.
    */
   public static void dispatchTasks(final ChromiumWebViewClient self, final String source) {
      self.getConditionalTasks().foreach(new p5.l_2<ConditionalTask, Object>() {
         @Override
         public final Object apply_2(ConditionalTask task) {
            return p5.x_2.a(this.consumeConditionalTask(task));
         }

         private boolean consumeConditionalTask(ConditionalTask task) {
            self.addTask((a1_2) y0_2.MODULE$);
            WorkaroundHelper.getLogger(self).info((new o2_2()).Q3("consumeConditionalTask from ").Q3(source).Q3(": posting to UiHandler").toString());
            return ((Handler)self.getUiHandler().o()).post(RunnableAdapter.MODULE$.toRunnable(task.getCompletion()));
         }
      });
   }

   /**
    * Stores the task as the only pending one, then dispatches it after 1500 ms if no matching page
    * finish has run it sooner.
    */
   private static void handleRetryTask(final ChromiumWebViewClient self, ConditionalTask task) {
      self.addTask(new z1_2<>(task));
      ((Handler)self.getUiHandler().o()).postDelayed(RunnableAdapter.MODULE$.toRunnable(new p5.c_2() {
         @Override
         public final Object apply() {
            this.apply$mcV$sp();
            return p5.w_2.b;
         }

         @Override
         public void apply$mcV$sp() {
            dispatchTasks(self, "timeout");
         }
      }), 1500L);
   }
}
