/*
 * Singleton holding one flag fixed at true; progress helpers branch on isEnabled.
 */
package app.webview3;

public final class AppFlags {
    public static AppFlags MODULE$;
    private final boolean enabled = true;

    static {
        new AppFlags();
    }

    private AppFlags() {
        MODULE$ = this;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
