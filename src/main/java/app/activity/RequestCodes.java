/*
 * Singleton that its static initializer sets up; holds request code 100, which
 * launchSelectorActivity and onHostActivityResult share.
 */
package app.activity;

public final class RequestCodes {
    public static RequestCodes MODULE$;
    static {
        new RequestCodes();
    }

    private final int activityResultCode;

    public int getActivityResultCode() {
        return this.activityResultCode;
    }

    private RequestCodes() {
        MODULE$ = this;
        this.activityResultCode = 100;
    }
}
