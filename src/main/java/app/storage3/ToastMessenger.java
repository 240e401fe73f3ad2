package app.storage3;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.resources.ResIds;

import c5.x1_2;

import d5.o2_2;

import identity.IdStore;
import identity.UserAgentBuilder;

import y4.g1_2;

public class ToastMessenger {

    private final Context context;
    private volatile boolean bitmap$0;
    private String version;

    public ToastMessenger(Context context) {
        this.context = context;
    }

    /**
     * Computes the id once under the lock; volatile bitmap$0 makes later unlocked reads see it.
     */
    private String version$lzycompute() {
        synchronized (this) {
            if (!bitmap$0) {
                IdStore forApplication = IdStore.forApplication(context);
                version = forApplication.getOrCreateId();
                bitmap$0 = true;
            }
            p5.w_2 unit = p5.w_2.b;
        }
        return version;
    }

    public String version() {
        return bitmap$0 ? version : version$lzycompute();
    }

    /**
     * Lookup failures propagate unchecked, undeclared.
     */
    public String readVersionName() {
        try {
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

    /**
     * The resource string is parsed as a boolean. When it is true, the version id is appended
     * inside an obsolete(...) suffix.
     */
    public String toast(String message) {
        String currentText = context.getString(ResIds.obsoleteNoticeEnabled);
        String text = null;
        if (new x1_2(g1_2.MODULE$.x(currentText)).toBoolean()) {
            String oldText = new o2_2().Q3("Android Toaster ({").Q3(version()).Q3("})").toString();
            text = new o2_2().Q3(buildMessage(message, "")).Q3(new x1_2(g1_2.MODULE$.x(" obsolete( %s )")).format(g1_2.MODULE$.d(new Object[]{oldText}))).toString();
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
