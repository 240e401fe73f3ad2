package app.browser;

import android.app.Activity;

import scala.Predef$;
import scala.reflect.ClassTag;
import binding.ViewSource;

public class ActivityBinding<A extends Activity> extends ActivityLauncher {

  /** Initialize the activity controller with the runtime class of the given [[Activity]] type.
    *
    * @param contentCreate  the typed-lookup evidence; not kept
    */
  public ActivityBinding(ClassTag<A> activityTag, ViewSource contentCreate) {

    // Only the tag's runtime class is kept. This constructor does not store contentCreate.
    super((Class<? extends Activity>) Predef$.MODULE$.implicitly(activityTag).runtimeClass());
  }
}
