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
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("force_update"));
        assertFalse(finished.get());
    }

    /**
     * A newer release that the remote config's defaults allow shows the recommendation and goes
     * on; after "later" the next check goes on without it.
     */
    @Test
    public void availableUpdateRecommendsOnceThenGoesOn() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        setDevPrefs(activity, null);
        AtomicBoolean finished = new AtomicBoolean();
        AppUpdateChecker.checkForceUpdate(activity, () -> finished.set(true));
        waitFor(finished);
        shadowOf(Looper.getMainLooper()).idle();
        UpdateDialogFragment.RecommendationDialogFragment dialog = (UpdateDialogFragment.RecommendationDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("update_recommendation");
        assertNotNull(dialog);
        ((android.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FragmentActivity next = Robolectric.setupActivity(FragmentActivity.class);
        AtomicBoolean again = new AtomicBoolean();
        AppUpdateChecker.checkForceUpdate(next, () -> again.set(true));
        waitFor(again);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next.getSupportFragmentManager().findFragmentByTag("update_recommendation"));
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

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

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
