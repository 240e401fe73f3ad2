/*
 * Singleton whose createWidgetSettings returns a new WidgetSettings for the given context on each
 * call; the instance is held in MODULE$.
 */
package prefs;

import android.content.Context;

public final class WidgetSettingsFactory {
  public static WidgetSettingsFactory MODULE$ = null;

  static {
    new WidgetSettingsFactory();
  }

  private WidgetSettingsFactory() {
    MODULE$ = this;
  }

  public WidgetSettings createWidgetSettings(Context context) {
    return new WidgetSettings(context);
  }
}
