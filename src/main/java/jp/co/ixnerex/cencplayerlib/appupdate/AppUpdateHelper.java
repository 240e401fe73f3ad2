/*
 * Base for update checkers: it holds the context and callback, turns version codes into an
 * UpdateStatus, and delivers that status while honouring a postpone time and a last-seen release
 * kept in Prefs under the package name plus ".UPDATE_SUPPORT_PREF". Subclasses gather latest,
 * current, minimum and revoked versions, call getStatus, then pass the result to kickCallback.
 * Dev-mode preferences can replace the latest release, minimum version and revoked list through
 * the getDummy methods. Version strings with four dot-separated parts become integers by joining
 * the third and fourth parts.
 */
package jp.co.ixnerex.cencplayerlib.appupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import jp.co.ixnerex.cencplayerlib.utility.devmode.DevModePrefs;
import app.device.Prefs;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class AppUpdateHelper {
    /**
     * UpdateDialogFragment writes the postpone time under the same name spelled out literally, so
     * both must stay equal or postponements are never read.
     */
    private static final String UPDATE_SUPPORT_PREF =  "UPDATE_SUPPORT_PREF";

    protected Context context;
    protected UpdateCallback callback;

    /**
     * Leaves the callback null; kickCallback then delivers nothing because it checks for null
     * before each call.
     */
    public AppUpdateHelper(Context cont) {
        context = cont;
    }

    public AppUpdateHelper(Context cont, UpdateCallback callback) {
        context = cont;
        this.callback = callback;
    }

    public interface UpdateCallback {
        // requested later
        void onUpdateAvailable();
        // not requested / not required
        void onNoUpdate();
        // required now
        void onForceUpdate();
    }

    protected String getDummyLatestRelease(String defaultRelease) {
        return DevModePrefs.getPref(context, context.getString(R.string.dev_dummy_latest_release), defaultRelease);
    }

    protected String getDummyMinimumVersion(String defaultMinimum) {
        return DevModePrefs.getPref(context, context.getString(R.string.dev_dummy_minimum_version), defaultMinimum);
    }

    /**
     * Text that is not a valid JSON array yields an empty array, so no version counts as revoked.
     */
    protected JSONArray getDummyRevokedArray(String defaultArray) {
        String jsonStr = DevModePrefs.getPref(context, context.getString(R.string.dev_dummy_revoked_versions), defaultArray);
        JSONArray array = new JSONArray();
        try {
            array = new JSONArray(jsonStr);
        }
        catch (JSONException e) {
            // do nothing
        }
        return array;
    }

    public abstract void checkAndUpdate(final FragmentActivity activity);

    /**
     * With no postponement stored the default 0 is used, so the check is due; once a dialog stores
     * a future time it stays not due until that moment passes.
     */
    protected static boolean nowIsTheTime(Context context) {
        Long savedTime = Prefs.getPref(context, context.getPackageName() + "." + UPDATE_SUPPORT_PREF,
                context.getString(R.string.pref_update_next_check_time), 0L);
        Log.d("UpdateHelper", "savedTime:" + savedTime);
        Log.d("UpdateHelper", "currentTime:" + System.currentTimeMillis());
        return savedTime < System.currentTimeMillis();
    }

    /**
     * Only suitable for ForceUpdate and None, since the UpdateAvailable case compares the version
     * as an int.
     */
    protected void kickCallback(UpdateStatus status) {
        kickCallback(status, null);
    }

    /**
     * UpdateAvailable reaches the callback only if the postpone time has passed or a newer release
     * appeared since the last check; otherwise it counts as no update.
     */
    protected void kickCallback(UpdateStatus status, Integer newVersion) {
        switch (status) {
            case ForceUpdate:
                if (callback != null) {
                    callback.onForceUpdate();
                }
                break;
            case UpdateAvailable:
                // The saved version is refreshed on every check, so a postponement holds until a
                // newer release appears.
                boolean newer = updatedLatestRelease(context, newVersion);
                // The saved version is written before the time check, whatever its result.
                // Example: saved 456789, new 456789, postponed until tomorrow gives newer false
                // and not due, so onNoUpdate runs.
                if (nowIsTheTime(context) || newer) {
                    if (callback != null) {
                        callback.onUpdateAvailable();
                    }
                } else if (callback != null) {
                    callback.onNoUpdate();
                }
                break;
            default:
                if (callback != null) {
                    callback.onNoUpdate();
                }
                break;
        }
    }

    /**
     * Returns true only when the new code is strictly larger than the stored one; the first call
     * compares against the default 0, so any positive code counts as newer.
     */
    protected static boolean updatedLatestRelease(Context context, Integer newVersion) {
        String keyName = context.getPackageName() + "." + UPDATE_SUPPORT_PREF;
        int currentVersion = Prefs.getPref(context, keyName, context.getString(R.string.pref_update_saved_version), 0);
        Prefs.putPref(context, keyName, context.getString(R.string.pref_update_saved_version), newVersion);
        Log.d("UpdateHelper", "savedVersion:" + currentVersion);
        Log.d("UpdateHelper", "newVersion" + newVersion);
        return currentVersion < newVersion;
    }

    /**
     * Nothing is offered unless latest exceeds current, and nothing is offered if latest itself is
     * below minimum or revoked. Example with minimum 345678 and revoked [397410]: latest 456789
     * and current 400000 give UpdateAvailable, while current 397410 or 300000 give ForceUpdate.
     */
    protected UpdateStatus getStatus(int latest, int current, int minimum, JSONArray revokedArray) {
        if (isANewerB(latest, current)) {
            if (isAllowedVersion(latest, minimum, revokedArray)) {
                if (isAllowedVersion(current, minimum, revokedArray)) {
                    Log.d("UpdateHelper", "UpdateAvailable");
                    return UpdateStatus.UpdateAvailable;
                } else {
                    Log.d("UpdateHelper", "ForceUpdate");
                    return UpdateStatus.ForceUpdate;
                }
            } else {
                Log.d("UpdateHelper", "None");
                return UpdateStatus.None;
            }
        }
        return UpdateStatus.None;
    }

    /**
     * Looks up the app's own package; returns null when the lookup throws NameNotFoundException.
     */
    protected PackageInfo getPackageInfo(Context context) {
        PackageManager manager = context.getPackageManager();
        Context targetContext = context;
        try {
            PackageInfo info = manager.getPackageInfo(targetContext.getPackageName(), 0);
            return info;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    protected boolean isANewerB(int versionA, int versionB) {
        return versionA > versionB;
    }

    protected boolean isAllowedVersion(int currentVersion, int minimumVersion, JSONArray revokedVersionArray) {
        // A version is allowed only when it is not in the revoked list and is at least the
        // minimum.
        return !isRevoked(currentVersion, revokedVersionArray) && isMinimum(currentVersion, minimumVersion);
    }

    protected boolean isRevoked(int currentVersion, JSONArray revokedVersionArray) {
        Log.d("UpdateHelper", String.valueOf(currentVersion));
        try {
            for (int i = 0; i < revokedVersionArray.length(); i++) {
                // Entries are compared as extracted codes, so they must use the same four-part
                // format as the release strings.
                int revokedVersion = extractVersionCode(revokedVersionArray.getString(i));
                if (currentVersion == revokedVersion) {
                    return true;
                }
            }
        }
        catch (JSONException e) {
            // A failed JSON read stops the scan and the version counts as not revoked.
            e.printStackTrace();
            String message = e.getMessage();
            Log.d("UpdateHelper", message);
            return false;
        }
        return false;
    }

    protected boolean isMinimum(int currentVersion, int minimum) {
        return currentVersion >= minimum;
    }

    protected int extractVersionCode(String version) {
        // "1.2.3456.78" -> 345678
        String[] versions = version.split("\\.");
        Log.d("UpdateHelper", version);
        try {
            // Fewer than four parts, or parts that are not digits (NumberFormatException extends
            // IllegalArgumentException), both fall through to return 0; parts after the fourth are
            // ignored.
            if (versions.length < 4) {
                throw new IllegalArgumentException();
            }
            return Integer.parseInt(versions[2] + versions[3]);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // A result of 0 used as the minimum lets every non-negative version pass isMinimum.
        return 0;
    }

    public enum UpdateStatus {
        None,
        UpdateAvailable,
        ForceUpdate
    }
}
