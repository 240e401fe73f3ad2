/*
 * Builds user-facing message strings. An identifier is fetched once from IdStore, cached, and
 * passed with each message to UserAgentBuilder. toast adds an obsolete notice when a boolean
 * resource enables it. readVersionName separately reads the installed package's version name.
 */
package app.storage3;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.resources.ResIds;

import scala.collection.immutable.StringOps;


import identity.IdStore;
import identity.UserAgentBuilder;

import scala.Predef$;

public class ToastMessenger {

    private final Context context;
    private volatile boolean bitmap$0;
    private String version;

    public ToastMessenger(Context context) {
        this.context = context;
    }

    private String version$lzycompute() {
        synchronized (this) {
            // Double-checked lazy initialisation: the volatile bitmap$0 is set after version, so a
            // reader that sees true also sees the stored id.
            if (!bitmap$0) {
                IdStore forApplication = IdStore.forApplication(context);
                version = forApplication.getOrCreateId();
                bitmap$0 = true;
            }
            scala.runtime.BoxedUnit unit = scala.runtime.BoxedUnit.UNIT;
        }
        return version;
    }

    public String version() {
        return bitmap$0 ? version : version$lzycompute();
    }

    public String readVersionName() {
        try {
            // getPackageInfo declares the checked NameNotFoundException, which the catch rethrows
            // without wrapping.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            return versionName;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public String buildMessage(String message, String siteUrl) {
        UserAgentBuilder builder = new UserAgentBuilder(context, version());
        String result = builder.buildAgent(message, siteUrl);
        return result;
    }

    public String toast(String message) {
        String currentText = context.getString(ResIds.obsoleteNoticeEnabled);
        String text = null;
        // StringOps.toBoolean accepts only true or false, ignoring case, and throws
        // IllegalArgumentException for any other resource text.
        if (new StringOps(Predef$.MODULE$.augmentString(currentText)).toBoolean()) {
            String oldText = new scala.collection.mutable.StringBuilder().append("Android Toaster ({").append(version()).append("})").toString();
            // The notice wraps a fixed prefix and the braced id in obsolete( ) and appends it to
            // the built message.
            text = new scala.collection.mutable.StringBuilder().append(buildMessage(message, "")).append(new StringOps(Predef$.MODULE$.augmentString(" obsolete( %s )")).format(Predef$.MODULE$.genericWrapArray(new Object[]{oldText}))).toString();
        } else {
            text = buildMessage(message, "");
        }
        return text;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
