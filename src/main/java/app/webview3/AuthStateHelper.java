/*
 * Static helpers for a DialogHost: switching it to basic-auth mode with the BASIC_AUTH id, reading
 * its fragment's activity, and checking that the fragment is resumed and that the PageHost
 * resolved from the host's activity handles that fragment.
 */
package app.webview3;

import android.app.Activity;

import app.launch2.DialogId;
import app.launch2.PageHost;
import binding.ViewBinder;
import binding.ViewSource;

public abstract class AuthStateHelper {
    public static void requestBasicAuth(DialogHost host) {
        host.setBasicAuthMode(DialogId.BASIC_AUTH.toInt());
    }

    public static Activity activityOf(DialogHost host) {
        return host.fragment().getActivity();
    }

    public static boolean isActivityMissing(DialogHost host) {
        return host.fragment().getActivity() == null;
    }

    public static boolean hasResumedMatch(DialogHost host) {
        return host.fragment().isResumed() && ViewBinder.MODULE$.of(host.getActivity()).as(scala.reflect.ClassTag$.MODULE$.apply(PageHost.class), ViewSource.MODULE$).exists(new FragmentMatchPredicate(host));
    }
}
