package app.webview2;

import java.io.Serializable;

public final class ConditionalTaskPredicate extends p5.l_2 implements Serializable {
   private final String url;

   /**
    * The controller is not kept; only the URL is.
    */
   public ConditionalTaskPredicate(ChromiumWebViewClient controller, String url) {
      this.url = url;
   }

   @Override
   public final Object apply_2(Object o) {
      return p5.x_2.a(this.matchesUrlTask((ConditionalTask) o));
   }

   /**
    * True when the task's callback map accepts this URL.
    */
   public final boolean matchesUrlTask(ConditionalTask task) {
      return p5.x_2.t(task.getCallbackMap().apply_2(this.url));
   }
}
