/*
 * Decides whether the widget caption option is on and whether it is shown, from boolean string
 * resources and the default preferences.
 */
package prefs;

import android.content.Context;
import android.preference.PreferenceManager;

import scala.collection.immutable.StringOps;

import jp.co.ixnerex.toaster.video.widget.ThumbnailInstaller;

import app.resources.ResIds;

import scala.Predef$;

public class WidgetSettings {
  private final Context context;

  public WidgetSettings(Context context) {
    this.context = context;
  }

  public boolean readBoolean(int value) {
    // The resource text must be "true" or "false" in any letter case; any other text throws.
    return new StringOps(Predef$.MODULE$.augmentString(context.getString(value))).toBoolean();
  }

  public boolean isEnabled() {
    if (ThumbnailInstaller.MODULE$.isSupported()) {
      boolean value0 = readBoolean(ResIds.value_def);
      // When the caption resource is true, the saved caption preference decides, defaulting to
      // value_def; otherwise value_def alone decides.
      return readBoolean(ResIds.value_caption) ? PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(ResIds.key_caption), value0) : value0;
    } else {
      return false;
    }
  }

  public boolean isVisible() {
    // Both conditions must hold, so the option is hidden in exactly the cases where isEnabled
    // ignores the saved preference.
    return ThumbnailInstaller.MODULE$.isSupported() && readBoolean(ResIds.value_caption);
  }
}
