/*
 * Settings store that keeps nothing: update and compact do nothing, get always returns None, and
 * rank defers to SettingsStoreDefaults. The single instance is held in MODULE$.
 */
package prefs;

import scala.None$;

public final class NullSettingsStore implements SettingsStore {

  public static NullSettingsStore MODULE$ = null;

  static {
    new NullSettingsStore();
  }

  private NullSettingsStore() {
    MODULE$ = this;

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
  public None$ get(String key) {
    return None$.MODULE$;
  }
}
