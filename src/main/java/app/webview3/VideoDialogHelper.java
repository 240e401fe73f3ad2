/*
 * Static helpers for a tag holder: registering sets its tag to Html5Video, and binding looks up a
 * WebViewDialogFragment under that tag in the activity's support fragment manager and dismisses it
 * if found.
 */
package app.webview3;

import app.fragment.FragmentManagerAdapters;
import binding.ViewSource;

public abstract class VideoDialogHelper {
    public static void registerVideoFeature(WebViewDialogFragment.TagHolder host) {
        host.setTag("Html5Video");
    }

    public static void bindDialogs(WebViewDialogFragment.TagHolder host, androidx.fragment.app.FragmentActivity activity) {
        FragmentManagerAdapters.MODULE$.forActivity(activity.getSupportFragmentManager()).findByTag(host.getTag(), scala.reflect.ManifestFactory$.MODULE$.classType(WebViewDialogFragment.class), ViewSource.MODULE$).foreach(new DismissDialogFunction(host));
    }
}
