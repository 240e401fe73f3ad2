package binding;

import android.content.SharedPreferences;
import android.preference.ListPreference;

import java.util.List;

/**
 * Keeps the summaries of bound list preferences current: refresh() sets them all, and while bound
 * to the preferences each stored change sets the summary of the preference with that key.
 */
public final class PrefBinding<A extends ListPreference> implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final List<A> preferences;
    private final DefaultPrefHandler handler;

    public PrefBinding(List<A> preferences, DefaultPrefHandler handler) {
        this.preferences = preferences;
        this.handler = handler;
    }

    /**
     * Sets every summary whatever changed, unlike onSharedPreferenceChanged, which touches only
     * the matching key.
     */
    public void refresh() {
        for (A preference : preferences) {
            handler.update(preference);
        }
    }

    public void bind(SharedPreferences prefs) {
        // SharedPreferences holds listeners weakly, so the caller must keep this binding
        // referenced while it is bound.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    public void unbind(SharedPreferences prefs) {
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // A key that matches no bound preference changes nothing. Every preference that matches is
        // updated.
        for (A preference : preferences) {
            if (preference.getKey().equals(key)) {
                handler.update(preference);
            }
        }
    }
}
