/*
 * When its preference is clicked, shows the help message dialog. OK runs ConfirmDialogListener,
 * which gets the context back through getSettings, and the dismiss button only closes the dialog.
 */
package app.browser;

import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import app.resources.R;

public final class HelpClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsPreferences settings;

    public HelpClickListener(SettingsPreferences settings) {
        this.settings = settings;
    }

    public SettingsPreferences getSettings() {
        return settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new AlertDialog.Builder(settings.getContext())
            .setMessage(R.string.help_message)
            .setPositiveButton(R.string.ok, new ConfirmDialogListener(this))
            .setNegativeButton(R.string.support_screen_dismiss_dialog, null)
            .show();
        // Reports the click as handled.
        return true;
    }
}
