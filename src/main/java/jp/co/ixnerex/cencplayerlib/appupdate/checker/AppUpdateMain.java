/*
 * Checker that takes the latest version code from Google Play's AppUpdateManager, or from a
 * dev-mode preference, and then decides the status in decideUpdate. That method picks one rule
 * source: dev-mode dummy minimum and revoked rules, a minimum and revocation list fetched from
 * Firebase Remote Config, or Play's own availability and allowed update types. Each branch ends in
 * a single kickCallback call, the Remote Config branch only once its listener is invoked.
 */
package jp.co.ixnerex.cencplayerlib.appupdate.checker;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.Task;

import jp.co.ixnerex.cencplayerlib.appupdate.AppUpdateHelper;
import jp.co.ixnerex.cencplayerlib.appupdate.R;
import jp.co.ixnerex.cencplayerlib.appupdate.UpdateBooleanResources;
import jp.co.ixnerex.cencplayerlib.utility.devmode.DevModePrefs;

import org.json.JSONArray;
import org.json.JSONException;

@Keep
public class AppUpdateMain extends AppUpdateHelper {
    public AppUpdateMain(Context cont) {
        super(cont);
    }

    public AppUpdateMain(Context cont, UpdateCallback callback) {
        super(cont, callback);
    }

    private void decideUpdate(int latestVersion, FragmentActivity activity, AppUpdateInfo appUpdateInfo) {
        UpdateStatus status;
        if (DevModePrefs.isFlagEnabled(context, context.getString(R.string.dev_use_dummy_version_rules), false)) {
            int currentVersion = getPackageInfo(context).versionCode;
            // The empty defaults give minimum 0 and an empty revoked list unless dev preferences
            // are set, so then only latest above current decides UpdateAvailable.
            int minimumVersionCode = extractVersionCode(getDummyMinimumVersion(""));
            JSONArray revokedVersionArray = getDummyRevokedArray("");
            status = getStatus(
                    latestVersion,
                    currentVersion,
                    minimumVersionCode,
                    revokedVersionArray
            );
            kickCallback(status, latestVersion);
        } else {
            if (context.getResources().getBoolean(UpdateBooleanResources.useRemoteConfig)) {
                // fetch Remote Config parameters and wait for those, because the version check depends those numbers.
                RemoteConfigUpdater.fetchRemoteConfig(activity, (minimum, revoked) -> {
                    try {
                        // The revocation list must be a JSON array of four-part version strings,
                        // as isRevoked expects.
                        JSONArray revokedVersionArray = new JSONArray(revoked);
                        Log.d("UpdateHelper", revoked);
                        Log.d("UpdateHelper", minimum);
                        int minimumVersionCode = extractVersionCode(minimum);
                        // real version check here
                        UpdateStatus st = getStatus(
                                latestVersion,
                                getPackageInfo(context).versionCode,
                                minimumVersionCode,
                                revokedVersionArray
                        );
                        kickCallback(st, latestVersion);
                    } catch (JSONException e) {
                        // Unparsable Remote Config data means no update is offered.
                        e.printStackTrace();
                        kickCallback(UpdateStatus.None);
                    }
                });
            } else {
                // Null comes from the dummy-latest-release path, so that path without dummy rules
                // or Remote Config always yields None.
                if (appUpdateInfo == null) {
                    kickCallback(UpdateStatus.None);
                    return;
                }
                if (appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) {
                    kickCallback(UpdateStatus.None);
                    return;
                }
                // Play decides here without comparing version codes: only immediate updates
                // allowed means ForceUpdate, neither type allowed means None.
                if (!appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    kickCallback(appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                            ? UpdateStatus.ForceUpdate
                            : UpdateStatus.None);
                    return;
                }
                // Still subject to the postpone time and last-seen version inside kickCallback.
                status = UpdateStatus.UpdateAvailable;
                kickCallback(status, latestVersion);
            }
        }
    }

    @Override
    public void checkAndUpdate(final FragmentActivity activity) {
        // fetch updatable check by GMS
        // if so, check by myself
        if (DevModePrefs.isFlagEnabled(context, context.getString(R.string.dev_use_dummy_latest_release), false)) {
            // The dummy latest release skips Play entirely and runs synchronously, with no
            // AppUpdateInfo.
            decideUpdate(extractVersionCode(getDummyLatestRelease("")), activity, null);
        } else {
            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(context);
            // The Task completes later; exactly one of the success or failure listeners reports
            // the result.
            final Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

            Log.d("UpdateHelper", "try to get appUpdateInfo");
            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                // Play's available version code serves as the latest version for every rule
                // source.
                decideUpdate(appUpdateInfo.availableVersionCode(), activity, appUpdateInfo);
            }).addOnFailureListener(e -> {
                // Any failure to get update info is reported as no update.
                kickCallback(UpdateStatus.None);
            });
        }
    }
}
