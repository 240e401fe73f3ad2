/*
 * Robolectric tests of AppUpdateChecker.checkForceUpdate on a bare FragmentActivity, optionally
 * with developer-mode preferences that fake the latest release and the version rules. Each test
 * runs the check with a callback that sets a flag, then looks up the dialog fragments by tag. A
 * set flag means playback was let through; an unset flag together with a "force_update" fragment
 * means the forced update held it. Version strings are built from the installed versionCode, so
 * the fake latest release is always one step newer than the app.
 */
package jp.co.ixnerex.cencplayerlib.appupdate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.ixnerex.cencplayerlib.utility.devmode.DevModePrefs;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckerTest {

    /**
     * With no store and the remote config's defaults, nothing is revoked: playback goes on.
     */
    @Test
    public void noUpdateGoesOn() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        AtomicBoolean finished = new AtomicBoolean();
        // No developer preferences are written, so the remote config's defaults apply; the
        // callback may arrive later, hence waitFor.
        AppUpdateChecker.checkForceUpdate(activity, () -> finished.set(true));
        waitFor(finished);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("force_update"));
    }

    /**
     * A newer release with the installed version revoked shows the force dialog and holds playback.
     */
    @Test
    public void revokedVersionShowsForceUpdate() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        setDevPrefs(activity, "[\"0.0.0." + versionCode(activity) + "\"]");
        AtomicBoolean finished = new AtomicBoolean();
        AppUpdateChecker.checkForceUpdate(activity, () -> finished.set(true));
        // No waitFor here, because on this path the callback must not run.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("force_update"));
        // The callback stayed unset, so playback is held while the force dialog is shown.
        assertFalse(finished.get());
    }

    /**
     * A newer release that the remote config's defaults allow goes on: this path passes false for
     * the recommendation, so only the force path shows a dialog.
     */
    @Test
    public void availableUpdateGoesOnWithoutRecommendation() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // null turns the dummy version rules off, leaving only the fake newer release in effect;
        // the remote config's defaults decide revocation.
        setDevPrefs(activity, null);
        AtomicBoolean finished = new AtomicBoolean();
        AppUpdateChecker.checkForceUpdate(activity, () -> finished.set(true));
        waitFor(finished);
        // An extra idle after the callback lets any dialog posted alongside it attach before the
        // tag lookups.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("update_recommendation"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("force_update"));
    }

    /**
     * The developer options' values: a dummy latest release, and dummy version rules unless
     * revoked is null (then the remote config decides).
     */
    private static void setDevPrefs(Context context, String revoked) {
        context.getSharedPreferences(DevModePrefs.getPrefsName(context), Context.MODE_PRIVATE).edit()
                .putBoolean(context.getString(res.StringIds.dev_mode_key_dev_mode), true)
                .putBoolean(context.getString(R.string.dev_use_dummy_latest_release), true)
                .putString(context.getString(R.string.dev_dummy_latest_release), "0.0." + (versionCode(context) + 1) + ".0")
                .putBoolean(context.getString(R.string.dev_use_dummy_version_rules), revoked != null)
                .putString(context.getString(R.string.dev_dummy_minimum_version), "0.0.0.0")
                .putString(context.getString(R.string.dev_dummy_revoked_versions), revoked)
                .commit();
    }

    /**
     * A missing package ends the test with a RuntimeException instead of a checked exception.
     */
    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Idles the main looper, then sleeps 50 ms, for up to 100 rounds (about 5 s), so callbacks
     * posted from background work get to run; fails if the flag is still false.
     */
    private static void waitFor(AtomicBoolean flag) {
        for (int i = 0; i < 100 && !flag.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(flag.get());
    }
}
