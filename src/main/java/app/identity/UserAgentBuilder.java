/*
 * Builds an HTTP User-Agent string from an optional prefix, the app's package name and installed
 * version name, and a list of key/value tokens in parentheses. buildUserAgent looks up the version
 * through getVersionName. It then feeds the app name, build number and each attribute into
 * UserAgentTokens, whose text becomes the part in parentheses.
 */
package app.identity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Map;

/**
 * 利用するアプリのバージョンごとに異なるHTTPのUserAgent情報を生成する.
 */
public class UserAgentBuilder {

    private final Context appContext;
    private final String appName;

    public UserAgentBuilder(Context context, String appName) {
        appContext = context.getApplicationContext();
        this.appName = appName;
    }

    private String getVersionName(String packageName) {
        try {
            PackageManager manager = appContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // ここで例外が発生することは理論上あり得ない
            return null;
        }
    }

    public String buildUserAgent(String prefix, String buildNumber,
            Map<String, String> attributes) {
        String agentPrefix;
        if (TextUtils.isEmpty(prefix)) {
            agentPrefix = "";
        } else {
            // Guarantees a space between prefix and the rest; "X" and "X " both become "X ".
            agentPrefix = prefix.endsWith(" ") ? prefix : prefix + " ";
        }
        String packageName = appContext.getPackageName();
        String versionName = getVersionName(packageName);
        UserAgentTokens tokens = new UserAgentTokens()
                .append("app", appName)
                .append("target", buildNumber);
        if (attributes != null) {
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                tokens.append(entry.getKey(), entry.getValue());
            }
        }
        String attributesStr = tokens.toString();
        // Example: prefix "X", package "p", version "1.0", app "N", build "7" and no attributes
        // give "X AndroidToaster/p/1.0 (app/N; target/7; )"; a null version prints as null.
        return String.format("%sAndroidToaster/%s/%s (%s)", agentPrefix,
                packageName, versionName, attributesStr);
    }

    private static class UserAgentTokens {

        private final StringBuilder builder = new StringBuilder();

        UserAgentTokens append(String key, String value) {
            // A null or empty value drops the whole token, key included; each kept token ends with
            // "; ", so the last one leaves a trailing separator.
            if (!TextUtils.isEmpty(value)) {
                builder.append(key).append("/").append(value).append("; ");
            }
            return this;
        }

        @Override
        public String toString() {
            return builder.toString();
        }
    }
}
