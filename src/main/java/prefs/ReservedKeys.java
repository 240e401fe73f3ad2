/*
 * Singleton holding the "!!" prefix for internal preference keys, such as the serial counter key
 * PreferenceStore builds.
 */
package prefs;

public final class ReservedKeys {
  public static ReservedKeys MODULE$ = null;

  static {
    new ReservedKeys();
  }

  private final String prefix;

  private ReservedKeys() {
    MODULE$ = this;

    prefix = "!!";
  }

  public String getPrefix() {
    return prefix;
  }
}
