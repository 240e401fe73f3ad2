package prefs;

import y4.y0_2;

/**
 * Store that keeps nothing: updates and compaction do nothing, and get is always empty.
 */
public final class NullSettingsStore implements SettingsStore {

  public static NullSettingsStore MODULE$ = null;

  static {
    new NullSettingsStore();
  }

  private NullSettingsStore() {
    MODULE$ = this;

    // Shared defaults are set up before any call reaches rank.
    SettingsStoreDefaults.init(this);
  }

  @Override
  public void update(String key, int channel) {
  }

  @Override
  public void compact() {
  }

  @Override
  public int rank(String key) {
    return SettingsStoreDefaults.rank(this, key);
  }

  @Override
  public y0_2 get(String key) {
    return y0_2.MODULE$;
  }
}
