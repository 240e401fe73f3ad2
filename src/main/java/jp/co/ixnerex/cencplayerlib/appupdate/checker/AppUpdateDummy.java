/*
 * Checker that needs no store: the latest release, minimum version and revoked list come from
 * dev-mode preferences, falling back to built-in constants, and are compared with the installed
 * versionCode through getStatus. With the defaults the latest code is 456789, the minimum 345678
 * and the revoked code 397410.
 */
package jp.co.ixnerex.cencplayerlib.appupdate.checker;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import jp.co.ixnerex.cencplayerlib.appupdate.AppUpdateHelper;

import org.json.JSONArray;

@Keep
public class AppUpdateDummy extends AppUpdateHelper {
    private static final String DUMMY_LATEST_VERSION  =  "1.2.4567.89";
    private static final String DUMMY_MINIMUM_VERSIONS =  "1.2.3456.78";
    private static final String DUMMY_REVOKED_VERSIONS = "[\"1.2.3974.10\"]";

    public AppUpdateDummy(Context cont) {
        super(cont);
    }

    public AppUpdateDummy(Context cont, UpdateCallback callback) {
        super(cont, callback);
    }

    @Override
    public void checkAndUpdate(final FragmentActivity activity) {
        // With the default string, extractVersionCode joins "4567" and "89" into 456789.
        int latestVersion = extractVersionCode(getDummyLatestRelease(DUMMY_LATEST_VERSION));
        PackageInfo info = getPackageInfo(context);
        int currentVersion = info.versionCode;
        int minimumVersionCode = extractVersionCode(getDummyMinimumVersion(DUMMY_MINIMUM_VERSIONS));
        JSONArray revokedVersionArray = getDummyRevokedArray(DUMMY_REVOKED_VERSIONS);
        UpdateStatus status = getStatus(
                latestVersion,
                currentVersion,
                minimumVersionCode,
                revokedVersionArray
        );
        // The latest release is read again instead of reusing latestVersion; both calls return the
        // same value unless the preference changes in between.
        kickCallback(status, extractVersionCode(getDummyLatestRelease(DUMMY_LATEST_VERSION)));
    }
}
