/*
 * A single shared instance, made when the class loads, passes the preference activity on to
 * AboutPrefController.
 */
package app.browser;

import jp.co.ixnerex.toolbox.google.analytics.PreferenceActivity_withSimpleTrack;

public final class ExtraPreferences {
    public static ExtraPreferences MODULE$ = null;

    static {
        // The constructor itself sets MODULE$.
        new ExtraPreferences();
    }

    private ExtraPreferences() {
        MODULE$ = this;
    }

    /**
     * Adds the entry that opens the about screen.
     */
    public void setup(PreferenceActivity_withSimpleTrack activity) {
        AboutPrefController.MODULE$.onCreatePreferences(activity);
    }
}
