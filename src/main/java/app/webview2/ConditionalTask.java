/*
 * Pairs a URL test with an action. WorkaroundHelper keeps one of these as the pending task and
 * runs the test against finished-page URLs. It posts the completion to the UI handler when the
 * test matches or its timeout fires.
 */
package app.webview2;

/**
 * Wraps a callback predicate and completion action for deferred
 * conditional execution.
 */
public class ConditionalTask {
   /**
    * Takes a URL and returns a boxed Boolean.
    */
   private final scala.Function1<String, Object> callbackMap;
   private final scala.Function0<scala.runtime.BoxedUnit> completion;

   public ConditionalTask(scala.Function1<String, Object> callbackMap, scala.Function0<scala.runtime.BoxedUnit> completion) {
      this.callbackMap = callbackMap;
      this.completion = completion;
   }

   public scala.Function1<String, Object> getCallbackMap() {
      return callbackMap;
   }

   public scala.Function0<scala.runtime.BoxedUnit> getCompletion() {
      return completion;
   }
}
