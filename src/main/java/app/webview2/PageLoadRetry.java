package app.webview2;

import android.os.Handler;
import android.webkit.WebView;

import app.binding.RunnableAdapter;

import java.io.Serializable;

import y4.i2_2;
import y4.z1_2;

public final class PageLoadRetry extends p5.l_2 implements Serializable {
   public final WebView view;
   public final String failingUrl;
   private final ChromiumWebViewClient controller;

   public PageLoadRetry(final ChromiumWebViewClient controller, WebView view, String failingUrl) {
      this.controller = controller;
      this.view = view;
      this.failingUrl = failingUrl;
   }

   @Override
   public final Object apply_2(Object o) {
      this.retryLoad((y4.q_2) o);
      return p5.w_2.b;
   }

   /**
    * Records the current URL before stopping the load, so the later retry can match that exact
    * URL.
    */
   public final void retryLoad(final y4.q_2<p5.w_2> completion) {
      final String url = this.view.getUrl();
      this.view.stopLoading();
      this.view.stopLoading();
      // First waits for a page whose URL starts with "data:", or for the 1500 ms timeout.
      WorkaroundHelper.scheduleRetry(this.getController(), new p5.l_2<String, Object>() {
         @Override
         public final Object apply_2(String candidate) {
            return p5.x_2.a(this.isDataUrl(candidate));
         }

         private boolean isDataUrl(String candidate) {
            return candidate.startsWith("data:");
         }
      }, new p5.c_2() {
         @Override
         public final Object apply() {
            this.apply$mcV$sp();
            return p5.w_2.b;
         }

         @Override
         public void apply$mcV$sp() {
            final long currentTimeMillis = System.currentTimeMillis();
            // If the view went back off the failing URL, a second retry waits for the earlier URL
            // to finish loading; otherwise the completion is posted at once.
            if (WorkaroundHelper.goBackIfFailing(PageLoadRetry.this.controller, PageLoadRetry.this.view, PageLoadRetry.this.failingUrl)) {
               // Schedule a retry unless the same URL failed within the last two seconds.
               if (!PageLoadRetry.this.controller.getPendingTasks().exists(new p5.l_2<i2_2<String, Object>, Object>() {
                  @Override
                  public final Object apply_2(i2_2<String, Object> entry) {
                     return p5.x_2.a(this.isRecent(entry));
                  }

                  private boolean isRecent(i2_2<String, Object> entry) {
                     Object entryUrl = entry.c();
                     String failing = PageLoadRetry.this.failingUrl;
                     if (entryUrl == null) {
                        if (failing != null) {
                           return false;
                        }
                     } else if (!entryUrl.equals(failing)) {
                        return false;
                     }

                     // Example: a failure at 10000 ms and now at 11500 ms counts as recent, so no
                     // retry is scheduled and the loop stops.
                     return currentTimeMillis - entry.m() < 2000L;
                  }
               })) {
                  WorkaroundHelper.scheduleRetry(PageLoadRetry.this.controller, new p5.l_2<String, Object>() {
                     @Override
                     public final Object apply_2(String candidate) {
                        return p5.x_2.a(this.matchesUrl(candidate));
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
               p5.x_2.a(((Handler) PageLoadRetry.this.controller.getUiHandler().o()).post(RunnableAdapter.MODULE$.toRunnable(completion)));
            }

            // Always overwrites the record with this failure and time, replacing any earlier one.
            PageLoadRetry.this.controller.setPendingTasks(new z1_2<>(new i2_2<>(PageLoadRetry.this.failingUrl, p5.x_2.g(currentTimeMillis))));
         }
      });
   }

   public ChromiumWebViewClient getController() {
      return this.controller;
   }
}
