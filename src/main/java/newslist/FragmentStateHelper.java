/*
 * Static steps that a StatefulFragment delegates to, so that the news service is started at most
 * once per fragment while a kicked flag records that it was. initialize resets the tag and the
 * flag. onCreate runs the fragment's own creation and then tries to start the service. saveState
 * and restoreState carry the flag across recreation under the fragment's state key.
 */
package newslist;

import android.content.Context;
import android.os.Bundle;

import app.news.NewsLogger;

import jp.co.ixnerex.toaster.model.AppConfigHelper;

public abstract class FragmentStateHelper {

    public static void initialize(StatefulFragment fragment) {
        fragment.setTag("NewsServiceKickActy");
        fragment.setKicked(false);
    }

    private static void startNewsService(StatefulFragment fragment) {
        // Nothing happens when news is disabled in the app config; the flag is set before the
        // start call, so a second onCreate on the same fragment returns early.
        if (AppConfigHelper.getConfig().isNewsEnabled()) {
            if (fragment.isKicked())
                return;
            fragment.setKicked(true);
            // The cast requires the fragment implementation to also be a Context.
            NewsLogger.MODULE$.createManager((Context)fragment).startNewsService();
        }
    }

    public static void onCreate(StatefulFragment fragment, Bundle bundle) {
        fragment.performCreate(bundle);
        startNewsService(fragment);
    }

    public static void saveState(StatefulFragment fragment, Bundle bundle) {
        // The flag is written only when true, so a missing key reads back as false in
        // restoreState.
        if (fragment.isKicked())
            bundle.putBoolean(fragment.getStateKey(), fragment.isKicked());
        fragment.saveInstanceState(bundle);
    }

    public  static void restoreState(StatefulFragment fragment, Bundle bundle) {
        fragment.restoreInstanceState(bundle);
        // A null bundle leaves the current flag untouched.
        if (bundle != null)
            fragment.setKicked(bundle.getBoolean(fragment.getStateKey(), false));
    }
}
