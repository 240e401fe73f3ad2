/*
 * Static helpers for a ResultHost that is also an activity, as the casts to Context,
 * ComponentActivity and FragmentActivity require. They launch the library, download, storage
 * selection and settings screens. They also route activity results first to the host, then to the
 * offline content fragment when the request code matches.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.browser.SettingsPage;
import app.browser.StorageSelectIntentFactory;
import app.launch2.MainActivityLauncher;
import app.storage3.PageRepository;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentFragment;

public abstract class ResultHostHelper {
    public static void prepare(ResultHost host) {
    }

    public static void clearValue(ResultHost host) {
        MainActivityLauncher launcher = new MainActivityLauncher((Context) host);
        launcher.startLibrary("");
    }

    public static void resetPosition(ResultHost host) {
        MainActivityLauncher launcher = new MainActivityLauncher((Context) host);
        launcher.startDownload(-1L);
    }

    public static int getCloseRequestCode(ResultHost host) {
        return 2000;
    }

    public static int getOpenRequestCode(ResultHost host) {
        return 1000;
    }

    public static void handleActivityResult(ResultHost host, int requestCode, int resultCode, Intent data) {
        // The host sees every result first; the forwarding below happens only for the host's own
        // request code.
        host.dispatchActivityResult(requestCode, resultCode, data);
        // The lookup result is checked, so nothing is forwarded if no fragment with that tag is
        // attached.
        if (requestCode == host.getRequestCode()) {
            // the offline content fragment is registered under its simple class name
            Fragment fragment = ((FragmentActivity) host).getSupportFragmentManager().findFragmentByTag(OfflineContentFragment.class.getSimpleName());
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public static void onFragmentUpdated(ResultHost host) {
        Log.d("HelperCallback", "updateFragment");
    }

    public static void onServiceInitialized(ResultHost host) {
        Log.d("HelperCallback", "serviceInitialized");
    }

    public static boolean startIfPermitted(ResultHost host) {
        // When the repository has no names, the storage picker is launched with the host's request
        // code and false is returned; otherwise nothing starts and the result is true.
        boolean isEmpty = new PageRepository((Context) host).hasNoNames();
        if (isEmpty) {
            ((ComponentActivity) host).startActivityForResult(StorageSelectIntentFactory.MODULE$.createIntent((Context) host), host.getRequestCode());
        }
        return !isEmpty;
    }

    public static void startSetupResult(ResultHost host) {
        // Settings results come back under getSettingsRequestCode, which handleActivityResult
        // passes to the host and does not forward unless it equals getRequestCode.
        Intent intent = SettingsPage.INSTANCE.createLauncher((Context) host).getIntent();
        ((ComponentActivity) host).startActivityForResult(intent, host.getSettingsRequestCode());
    }
}
