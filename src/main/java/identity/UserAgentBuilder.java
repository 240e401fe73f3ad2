/*
 * Builds user agent strings made of an optional prefix, then AndroidToaster/package/version, then
 * a parenthesised list of app and target tags. buildAgent does the work, and forTarget, forPrefix
 * and forStreaming each fill in one of its two optional arguments.
 */
package identity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/// Builds user agent strings.
public class UserAgentBuilder {

    public final String appName;
    public final Context context;

    public UserAgentBuilder(Context context, String appName) {
        this.context = context.getApplicationContext();
        this.appName = appName;
    }

    public String buildAgent(String prefix, String target) {
        String agentPrefix = "";
        // A null or empty prefix adds nothing, and any other prefix gets a single trailing space
        // unless it already ends with one.
        if (!TextUtils.isEmpty(prefix)) agentPrefix = prefix.endsWith(" ") ? prefix : (prefix + " ");

        String appId = context.getPackageName();

        AgentParts parts = new AgentParts();
        if (!TextUtils.isEmpty(appName)) {
            parts.buffer.append("app").append("/").append(appName).append("; ");
        }
        if (!TextUtils.isEmpty(target)) {
            parts.buffer.append("target").append("/").append(target).append("; ");
        }
        // With appName "Foo" and target "streaming", meta is "app/Foo; target/streaming; ",
        // keeping the trailing "; ". With neither set, the parentheses come out empty.
        String meta = parts.toString();

        String versionName = null;
        try {
            // If the package lookup fails, versionName stays null and String.format prints "null"
            // in its place.
            versionName = context.getPackageManager().getPackageInfo(appId, 0).versionName;
        } catch (PackageManager.NameNotFoundException shouldNotHappen) {
            // the version stays null
        }

        // Prefix "X" and appName "Foo" with no target give "X AndroidToaster/<package>/<version>
        // (app/Foo; )".
        return String.format("%sAndroidToaster/%s/%s (%s)", agentPrefix, appId, versionName, meta);
    }

    /**
     Builds a user agent that includes the given target tag.
     */
    public String forTarget(String target) {
        return buildAgent(null, target);
    }

    public String forPrefix(String prefix) {
        return buildAgent(prefix, null);
    }

    public String forStreaming() {
        return buildAgent(null, "streaming");
    }

    public static final class AgentParts {
        public final StringBuilder buffer = new StringBuilder();

        @Override
        public String toString() {
            return buffer.toString();
        }
    }
}
