/*
 * Static lifecycle steps for a WebFragment: each calls the fragment's own hook first, then brings
 * the activity's WebMaster page operator in line. attachTo needs the parent to yield a WebMaster,
 * since it calls get on the Option; restoreState acts on the operator only with a non-null bundle;
 * destroy and saveState skip that step when no WebMaster is found.
 */
package app.sections;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class FragmentOps {
  public static void onAttached(WebFragment fragment) {
  }

  public static void attachTo(WebFragment fragment, final Activity parent) {
    fragment.attachActivity(parent);
    ((WebMaster) WebManager.MODULE$.getPages(parent).get()).resetOperator(fragment.pages());
  }

  public static void restoreState(WebFragment fragment, final Bundle savedState) {
    fragment.onInitialize(savedState);
    if (savedState != null) {
      WebManager.MODULE$.getPages(((Fragment) fragment).getActivity()).foreach(new OperatorRestorer(fragment, savedState));
    }

  }

  public static void destroy(WebFragment fragment) {
    fragment.onDestroyed();
    WebManager.MODULE$.getPages(((Fragment) fragment).getActivity()).foreach(new OperatorResetter(fragment));
  }

  public static void saveState(WebFragment fragment, final Bundle state) {
    fragment.saveState(state);
    WebManager.MODULE$.getPages(((Fragment) fragment).getActivity()).foreach(new OperatorSaver(fragment, state));
  }

  public static Resources getResources2(WebFragment fragment) {
    return ((Fragment) fragment).getResources();
  }
}
