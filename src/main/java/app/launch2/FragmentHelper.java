/*
 * Static helpers for an ActivityHost that is a Fragment: createHandler takes the handler from the
 * hosting activity viewed as a HandlerProvider, and attachActivity binds the host to an activity.
 */
package app.launch2;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import scala.Predef$;

import scala.reflect.ClassTag$;

import binding.ViewBinder;
import binding.ViewSource;

public abstract class FragmentHelper {
  public static void initFragment(final ActivityHost host) {}
  
  public static Handler createHandler(final ActivityHost host) {
    // The host must be a Fragment or this cast throws; when the binder finds no HandlerProvider,
    // orNull returns null instead of a handler.
    return (Handler)ViewBinder.MODULE$.of(((Fragment)host).getActivity())
                        .as(ClassTag$.MODULE$.apply(HandlerProvider.class),
                          ViewSource.MODULE$.defaultSource())
                        .map(new HandlerFunction(host))
                        .orNull(Predef$.MODULE$.$conforms());
  }
  
  public static void attachActivity(final ActivityHost host, final Activity activity) {
    host.attach(activity);
    HandlerProvider listener = (HandlerProvider)activity;
  }
}
