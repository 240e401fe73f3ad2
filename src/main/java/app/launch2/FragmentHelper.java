package app.launch2;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import y4.g1_2;

import o5.e_2;

import binding.ViewBinder;
import binding.ViewSource;

public abstract class FragmentHelper {
  public static void initFragment(final ActivityHost host) {}
  
  public static Handler createHandler(final ActivityHost host) {
    return (Handler)ViewBinder.MODULE$.bind(((Fragment)host).getActivity())
                        .bind(e_2.MODULE$.r(HandlerProvider.class),
                          ViewSource.MODULE$.defaultSource())
                        .r(new HandlerFunction(host))
                        .t(g1_2.MODULE$.l());
  }
  
  public static void attachActivity(final ActivityHost host, final Activity activity) {
    host.attach(activity);
    HandlerProvider listener = (HandlerProvider)activity;
  }
}
