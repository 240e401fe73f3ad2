package binding;

import android.preference.ListPreference;

/**
 * Shows a list preference's chosen entry as its summary.
 */
public final class DefaultPrefHandler {
    /**
     * Null until the static block runs the constructor, which sets it.
     */
    public static DefaultPrefHandler MODULE$ = null;

    static {
        new DefaultPrefHandler();
    }

    private DefaultPrefHandler() {
        MODULE$ = this;
    }

    public void update(ListPreference preference) {
        // getEntry is null when the stored value matches no entry, and then no summary is shown.
        preference.setSummary(preference.getEntry());
    }
}
