package app.webview2;

/**
 * Wraps a callback predicate and completion action for deferred
 * conditional execution.
 */
public class ConditionalTask {
   private final y4.g0_2<String, Object> callbackMap;
   private final y4.q_2<p5.w_2> completion;

   /**
    * The map is asked with a URL and its result is read as a boolean; the completion is posted to
    * the UI handler when the task fires.
    */
   public ConditionalTask(y4.g0_2<String, Object> callbackMap, y4.q_2<p5.w_2> completion) {
      this.callbackMap = callbackMap;
      this.completion = completion;
   }

   public y4.g0_2<String, Object> getCallbackMap() {
      return callbackMap;
   }

   public y4.q_2<p5.w_2> getCompletion() {
      return completion;
   }
}
