/*
 * Static bodies the store implementations call: init does nothing, and rank unboxes the value from
 * get, giving 0 for a key with nothing stored.
 */
package prefs;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

/**
 * Shared method bodies of the SettingsStore implementations.
 */
public abstract class SettingsStoreDefaults {
  public static void init(SettingsStore store) {
  }

  public static int rank(SettingsStore store, String key) {
    return BoxesRunTime.unboxToInt(store.get(key).getOrElse(new AbstractFunction0<Object>() {
      @Override
      public Object apply() {
        return BoxesRunTime.boxToInteger(0);
      }
    }));
  }
}
