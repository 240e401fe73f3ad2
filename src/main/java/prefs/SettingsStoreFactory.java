package prefs;

import android.content.Context;

public final class SettingsStoreFactory {
  private SettingsStoreFactory() {
  }

  /**
   * The player's store, kept in its "VideoPlayer" preferences beside its other settings.
   */
  public static SettingsStore create(Context context) {
    // Shares the "VideoPlayer" file with the player's other settings, so key names must not clash
    // with them.
    return new PreferenceStore(context.getSharedPreferences("VideoPlayer", Context.MODE_PRIVATE));
  }
}
