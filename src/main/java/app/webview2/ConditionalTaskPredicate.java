/*
 * Tests a ConditionalTask against one finished-page URL, for the Option.exists check in
 * WorkaroundHelper.handlePageFinished.
 */
package app.webview2;

import java.io.Serializable;

public final class ConditionalTaskPredicate extends scala.runtime.AbstractFunction1 implements Serializable {
   private final String url;

   public ConditionalTaskPredicate(ChromiumWebViewClient controller, String url) {
      this.url = url;
   }

   @Override
   public final Object apply(Object o) {
      return scala.runtime.BoxesRunTime.boxToBoolean(this.matchesUrlTask((ConditionalTask) o));
   }

   public final boolean matchesUrlTask(ConditionalTask task) {
      // The task's own test decides the match, and its boxed result is unboxed here.
      return scala.runtime.BoxesRunTime.unboxToBoolean(task.getCallbackMap().apply(this.url));
   }
}
