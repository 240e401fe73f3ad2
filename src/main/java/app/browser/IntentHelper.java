package app.browser;

import android.content.Context;

import app.intents.IntentFactory;
import app.intents.IntentStarter;

import jp.co.ixnerex.toaster.video.SettingsActivity;

public final class IntentHelper {
    /**
     * Assigned when the class loads, by the constructor that the static block calls.
     */
    public static IntentHelper MODULE$ = null;

    static {
        new IntentHelper();
    }

    private IntentHelper() {
        MODULE$ = this;
    }

    /**
     * The player's settings screen, which the settings link of the main settings opens.
     */
    public IntentStarter settingsTarget(Context context) {
        return IntentFactory.MODULE$.createIntentFor(SettingsActivity.class, context);
    }
}
